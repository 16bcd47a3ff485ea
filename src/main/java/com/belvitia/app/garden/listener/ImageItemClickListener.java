package com.belvitia.app.garden.listener;

public interface ImageItemClickListener {

    void onCountChanged(int goodsId, int count);

}
