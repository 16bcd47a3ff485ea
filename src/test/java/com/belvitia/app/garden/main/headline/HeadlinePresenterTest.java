package com.belvitia.app.garden.main.headline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvitia.app.garden.network.ServiceFactory;
import com.belvitia.app.garden.network.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The headline screen: the article types give the tabs, and a tab lists its type's articles.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadlinePresenterTest {

    private BackendServer server;
    private HeadlinePresenter presenter;

    @Before
    public void setUp() {
        server = BackendServer.start(0);
        System.setProperty("garden.baseUrl", server.baseUrl());
        presenter = new HeadlinePresenter(ServiceFactory.createService(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        presenter.unsubscribe();
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    @Test
    public void typesGiveTheTabsAndATabListsItsArticles() throws Exception {
        List<ArticleType> types = new ArrayList<>();
        List<Status.State> states = new ArrayList<>();
        presenter.setHeadlineView(new HeadlineView() {
            @Override
            public void showNetworkState(Status status) {
                states.add(status.getState());
            }

            @Override
            public void showHeadlineList(List<ArticleType> articleTypes) {
                types.addAll(articleTypes);
            }
        });
        List<List<Article>> lists = new ArrayList<>();
        presenter.setArticleListView(new ArticleListView() {
            @Override
            public void showArticles(List<Article> articles) {
                lists.add(articles);
            }
        });

        presenter.getHeadlineTitleList();
        await(() -> !types.isEmpty());
        assertEquals(3, types.size());
        assertEquals("美食推荐", types.get(1).getTypeName());
        assertEquals(Status.State.SUCCESS, states.get(states.size() - 1));

        presenter.getArticleList(types.get(1).getTypeId());
        await(() -> lists.size() == 1);
        assertEquals(2, lists.get(0).size());
        assertEquals("主厨教你做一道正宗东坡肉", lists.get(0).get(0).getTitle());

        presenter.getHotArticleList();
        await(() -> lists.size() == 2);
        assertEquals(4, lists.get(1).size());
    }

    private abstract static class FakeView {
        public void setPresenter(HeadlineContract.Presenter presenter) {
        }

        public void requestStart() {
        }

        public void requestComplete() {
        }

        public void showErrorMessage(String message) {
            throw new AssertionError(message);
        }
    }

    private abstract static class HeadlineView extends FakeView implements HeadlineContract.HeadlineView {
    }

    private abstract static class ArticleListView extends FakeView implements HeadlineContract.ArticleListView {
    }
}
