/*
 * Checks that the basket badge count equals the sum of the lines' goodsNum values as lines are
 * added, changed, removed and cleared through BasketUtils' static methods. Every step runs in one
 * test and works on the same basket, so each expected total depends on the steps before it.
 */
package com.belvitia.app.garden.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvitia.app.garden.model.GoodsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BasketUtilsTest {

    /**
     * A basket line as the server answers an add or a count change.
     */
    private static GoodsModel line(int basketId, int goodsId, int count) {
        GoodsModel goods = new GoodsModel();
        goods.setBasketId(basketId);
        goods.setGoodsId(goodsId);
        goods.setGoodsNum(count);
        return goods;
    }

    @Test
    public void badgeCountFollowsTheBasketLines() {
        BasketUtils.addGoodsToBasket(line(1, 10, 2));
        BasketUtils.addGoodsToBasket(line(2, 11, 1));
        assertEquals(3, BasketUtils.getBasketCount());

        // A changed count replaces the line's count; a count of 0 drops the line.
        BasketUtils.addGoodsToBasket(line(1, 10, 5));
        // basketId 1 now counts 5 and basketId 2 still counts 1, so the total is 5 + 1 = 6.
        assertEquals(6, BasketUtils.getBasketCount());
        BasketUtils.addGoodsToBasket(line(2, 11, 0));
        // Setting basketId 2 to 0 leaves only basketId 1 with its 5, so one line remains.
        assertEquals(5, BasketUtils.getBasketCount());
        assertEquals(1, BasketUtils.getBasketGoods().size());

        // 1 is the basketId of the only remaining line, so removing it brings the count to 0.
        BasketUtils.removeGoodsFromBasket(1);
        assertEquals(0, BasketUtils.getBasketCount());

        BasketUtils.addGoodsListToBasket(Arrays.asList(line(3, 12, 1), line(4, 13, 4)));
        // The two lines added in one call give 1 + 4 = 5.
        assertEquals(5, BasketUtils.getBasketCount());

        BasketUtils.clearBasket();
        assertEquals(0, BasketUtils.getBasketCount());
        assertTrue(BasketUtils.getBasketGoods().isEmpty());
    }
}
