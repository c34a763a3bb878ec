package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modnewsdetailstyle1.R;

/**
 * The article page's bottom bar, style 2: its favourite button shows whether the article is in the
 * favourites.
 */
public class NewsDetailBottomStyle2 extends LinearLayout {

    public NewsDetailBottomStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void favorCallBack(boolean isFavor) {
        ((TextView) findViewById(R.id.news_detail_favor)).setText(isFavor ? R.string.news_detail_favored : R.string.news_detail_favor);
    }
}
