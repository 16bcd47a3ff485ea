/*
 * Fills each calendar grid cell with its day number, colours it grey outside the shown month,
 * black inside it and red for today, and shows the sign mark only on signed days.
 */
package com.belvitia.app.garden.user.signin;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvitia.app.garden.R;

import java.util.List;
import java.util.Locale;

public class CalendarDayAdapter extends ListBaseAdapter<SignInCalendar> {
    public CalendarDayAdapter(Context context, List<SignInCalendar> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell view when the GridView passes one in, and inflates a new one
        // otherwise.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_leaves_layout, null);
        }

        TextView tvDay = convertView.findViewById(R.id.tv_date);
        String currentDay = getItem(position).getDay();

        // 去掉日期前面的0, 如 09 -> 9
        int currentDate = Integer.valueOf(currentDay);
        // getDay must hold digits or Integer.valueOf throws; "09" becomes 9 and prints as "9",
        // while "12" is shown as it stands.
        tvDay.setText(currentDate < 10 ?
                String.format(Locale.CHINA, "%1d", currentDate) :
                currentDay);

        // 非当前月份需要灰色显示
        tvDay.setTextColor(getItem(position).isInShownMonth() ? Color.BLACK : Color.parseColor("#9fa0a0"));
        // 当天的日期显示为红色
        if (getItem(position).isToday()) {
            // Applied after the month colour, so red wins for today's cell.
            tvDay.setTextColor(Color.RED);
        }
        //签到的日期
        convertView.findViewById(R.id.signImageView).setVisibility(getItem(position).isSignIn() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
