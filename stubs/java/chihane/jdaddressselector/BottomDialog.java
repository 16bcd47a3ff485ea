/*
 * Stand-in for JDAddressSelector's BottomDialog (a library that no registry serves): a dialog at
 * the bottom of the screen where the user picks a province, then a city, then a county, from the
 * app's assets/province.json (provinces with "name" and "city", cities with "name" and "area").
 * The file has no streets, so the listener gets a null street (and a null county for a city
 * without areas). The names picked so far stand above the list; tapping one goes back to that
 * level.
 */
package chihane.jdaddressselector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;

public class BottomDialog extends Dialog {

    private static final int HIGHLIGHT = 0xFFE4393C;

    private final LinearLayout tabs;
    private final ListView listView;
    private final float density;
    private JSONArray provinces;
    private OnAddressSelectedListener listener;
    /** The place of the choice picked at each level so far. */
    private final List<Integer> pickedPositions = new ArrayList<>();

    public BottomDialog(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText("所在地区");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setPadding(0, dp(12), 0, dp(12));
        root.addView(title);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(tabs);
        listView = new ListView(context);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(300)));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        provinces = readProvinces(context);
        showLevel();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    private int dp(float value) {
        return (int) (value * density + 0.5f);
    }

    private static JSONArray readProvinces(Context context) {
        try (InputStream in = context.getAssets().open("province.json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return new JSONArray(bytes.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            return new JSONArray();
        }
    }

    /** Level 0 lists provinces, level 1 the cities of the picked province, level 2 their areas. */
    private JSONArray levelArray(int level) {
        JSONArray array = provinces;
        for (int i = 0; i < level && array != null; i++) {
            JSONObject item = array.optJSONObject(pickedPositions.get(i));
            array = item == null ? null : item.optJSONArray(i == 0 ? "city" : "area");
        }
        return array;
    }

    private static String nameAt(JSONArray array, int position) {
        Object item = array.opt(position);
        return item instanceof JSONObject ? ((JSONObject) item).optString("name") : String.valueOf(item);
    }

    private void showLevel() {
        tabs.removeAllViews();
        for (int i = 0; i < pickedPositions.size(); i++) {
            final int level = i;
            addTab(nameAt(levelArray(i), pickedPositions.get(i)), Color.DKGRAY).setOnClickListener(v -> {
                while (pickedPositions.size() > level) {
                    pickedPositions.remove(pickedPositions.size() - 1);
                }
                showLevel();
            });
        }
        addTab("请选择", HIGHLIGHT);
        JSONArray choices = levelArray(pickedPositions.size());
        List<String> names = new ArrayList<>();
        for (int i = 0; choices != null && i < choices.length(); i++) {
            names.add(nameAt(choices, i));
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> pick(position));
    }

    private TextView addTab(String text, int color) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setTextColor(color);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setPadding(dp(12), dp(8), dp(12), dp(8));
        tabs.addView(tab);
        return tab;
    }

    private void pick(int position) {
        pickedPositions.add(position);
        JSONArray next = pickedPositions.size() < 3 ? levelArray(pickedPositions.size()) : null;
        if (next != null && next.length() > 0) {
            showLevel();
            return;
        }
        Province province = null;
        City city = null;
        County county = null;
        if (pickedPositions.size() > 0) {
            province = new Province();
            province.name = nameAt(levelArray(0), pickedPositions.get(0));
        }
        if (pickedPositions.size() > 1) {
            city = new City();
            city.name = nameAt(levelArray(1), pickedPositions.get(1));
        }
        if (pickedPositions.size() > 2) {
            county = new County();
            county.name = nameAt(levelArray(2), pickedPositions.get(2));
        }
        if (listener != null) {
            listener.onAddressSelected(province, city, county, null);
        }
    }
}
