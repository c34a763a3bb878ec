package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;

/**
 * The bar at the top of a screen: a back button on the left, which reports menu id -2, and the title
 * in the middle.
 */
public class HogeActionBar extends RelativeLayout {

    private final TextView titleView;
    private final TextView backView;
    private OnMenuClickListener listener;

    public HogeActionBar(Context context) {
        super(context);
        backView = new TextView(context);
        backView.setText(R.string.actionbar_back);
        backView.setGravity(Gravity.CENTER);
        backView.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuClick(-2, v);
                }
            }
        });
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(titleView, params);
        setTitleColor(Color.WHITE);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
        backView.setTextColor(color);
    }

    public interface OnMenuClickListener {
        void onMenuClick(int mid, View v);
    }
}
