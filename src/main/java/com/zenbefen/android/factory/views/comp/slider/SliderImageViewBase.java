/*
 * Builds a swipeable pager of pictures with a translucent bar over its bottom edge that holds the
 * current page's title and a row of dots. Callers set the titles (directly or from slider beans),
 * the first page and the count with its fill callback, then call show, which reads count and
 * callback to build the dots and the adapter, so setImages must come first. Both show and the
 * page-change listener go through select, which keeps the title and the dots on the current page;
 * destoryView detaches the adapter.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages of pictures that the user swipes through, with the page's title and a dot per page below
 * them. setImages(count, callback) makes count pages; the callback fills page pos (0 to count - 1)
 * when it is first shown.
 */
public class SliderImageViewBase extends FrameLayout {

    private final ViewPager pager;
    private final TextView titleView;
    private final LinearLayout dots;
    /**
     * Read only by show, which clamps it into 0 to count - 1.
     */
    private int firstPage;
    /**
     * Never negative, because setImages clamps it.
     */
    private int count;
    private LoadImageCallback callback;
    /**
     * May hold fewer entries than there are pages, or be null; select then shows empty text.
     */
    private List<String> titles;

    public SliderImageViewBase(Context context) {
        super(context);
        pager = new ViewPager(context);
        // The pager is added first, so the bar added later draws on top of it.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x66000000);
        bar.setPadding(Util.toDip(10), Util.toDip(4), Util.toDip(10), Util.toDip(4));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        // Zero width with weight 1 gives the title all the space the dots leave, pushing the dots
        // to the right end.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        dots = new LinearLayout(context);
        bar.addView(dots);
        // Pinned to the bottom edge over the pictures instead of taking space below them.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Keeps the title and dots on the page the user swipes to.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    /**
     * The slider's size in px.
     */
    public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    /**
     * The page shown first.
     */
    public void setPageIndicator(int page) {
        firstPage = page;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    /**
     * The slides' text: their titles show on the pages.
     */
    public void setSliderData(List<SliderDataBean> data, Object listener) {
        // Titles keep the beans' order, so title i belongs to page i.
        List<String> titles = new ArrayList<>();
        for (SliderDataBean bean : data) {
            titles.add(bean.getTitle());
        }
        setTitles(titles);
    }

    /**
     * The items behind the pages; the pages show what the LoadImageCallback puts in them.
     */
    public void setHeadItems(List<?> items) {
    }

    public void setImages(int count, LoadImageCallback callback) {
        // A negative count gives no pages; show then builds no dots and an empty pager.
        this.count = Math.max(count, 0);
        this.callback = callback;
    }

    /**
     * Builds the pages and shows the first one.
     */
    public void show(Context context) {
        // Clearing first keeps repeated show calls from piling up extra dots.
        dots.removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            // Each dot is 6dp square with 4dp before it; select paints them.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.toDip(6), Util.toDip(6));
            params.leftMargin = Util.toDip(4);
            dots.addView(dot, params);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's own view is the key object that instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SliderImageViewItem item = new SliderImageViewItem(container.getContext());
                // Runs whenever the pager creates a page, so the same pos can be filled again
                // after destroyItem has dropped that page.
                callback.loadImage(position, item);
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Clamps the start page into the pages that exist: firstPage 5 with count 3 gives 2, and
        // count 0 gives 0.
        int page = Math.min(Math.max(firstPage, 0), Math.max(count - 1, 0));
        // Without animation, and select then runs directly, so the title and dots are right
        // whether or not the listener fires.
        pager.setCurrentItem(page, false);
        select(page);
    }

    private void select(int page) {
        // A page with no title, or no titles at all, shows empty text.
        titleView.setText(titles != null && page < titles.size() ? titles.get(page) : "");
        for (int i = 0; i < dots.getChildCount(); i++) {
            // A fresh oval per dot: solid white for the current page, translucent white for the
            // rest.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == page ? Color.WHITE : 0x88ffffff);
            dots.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    /**
     * Lets go of the pages.
     */
    public void destoryView() {
        // Removing the adapter lets the pager drop its pages through destroyItem.
        pager.setAdapter(null);
    }
}
