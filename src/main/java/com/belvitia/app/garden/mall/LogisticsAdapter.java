/*
 * Binds LogisticsModel rows to the item_logistics_layout layout for the logistics list.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.LogisticsModel;

import java.util.List;

public class LogisticsAdapter extends BaseQuickAdapter<LogisticsModel, BaseViewHolder>
{
    public LogisticsAdapter(@Nullable List<LogisticsModel> data)
    {
        super(R.layout.item_logistics_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LogisticsModel model)
    {
        // Forwards each row to convertLogistics, a protected method that a subclass can override.
        convertLogistics(baseViewHolder, model);
    }

    protected void convertLogistics(BaseViewHolder baseViewHolder, LogisticsModel model)
    {

    }
}
