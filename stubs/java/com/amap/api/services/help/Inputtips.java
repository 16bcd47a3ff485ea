/*
 * Part of a plain working replacement of the AMap search SDK (com.amap.api.services), whose server
 * can't be reached here: input tips for a keyword, the places in places.tsv that match it (see
 * PoiSearch). The listener hears them on the main thread with 1000.
 */
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        List<Tip> tips = new ArrayList<>();
        for (String[] p : Places.find(query.keyword)) {
            tips.add(new Tip(p[0], p[1], p[2], Places.point(p)));
        }
        InputtipsListener to = listener;
        Places.answer(() -> to.onGetInputtips(tips, Places.OK));
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
