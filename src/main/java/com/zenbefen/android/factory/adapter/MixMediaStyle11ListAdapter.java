/*
 * Feeds a grid of mixed cards (slide, title, item1 and item2) from MixMedia11Bean items, taking
 * each row's kind from the bean's cssid. When the adapter is attached to a GridLayoutManager,
 * slide, title and item1 rows span the full width and item2 rows take one span. A decoration then
 * spaces item2 cells in left/right pairs. Holders are created through getViewHolder(parent,
 * viewType) and bound through onBindViewHolderAction, which hands the sign, position and bean to
 * the holder.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.holder.MixMedia11ListBaseHolder;
import com.zenbefen.android.factory.adapter.holder.MixMediaStyle11Item1Holder;
import com.zenbefen.android.factory.adapter.holder.MixMediaStyle11Item2Holder;
import com.zenbefen.android.factory.adapter.holder.MixMediaStyle11SlideHolder;
import com.zenbefen.android.factory.adapter.holder.MixMediaStyle11TitleHolder;
import com.zenbefen.android.factory.bean.MixMedia11Bean;
import com.zenbefen.android.factory.constants.ModMixMediaStyle11Constants;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SizeUtils;

public class MixMediaStyle11ListAdapter extends BaseSimpleSmartRecyclerAdapter<MixMedia11Bean, MixMedia11ListBaseHolder> {

    /**
     * Subtracted from an item2 row's adapter position to get its index among the item2 cells. For
     * the first item2 to land in the left column with top spacing, this value has to equal that
     * row's adapter position.
     */
    private int spanLineOneCount;
    /**
     * Passed to every holder through init on each bind.
     */
    private String sign;

    public MixMediaStyle11ListAdapter(Context mContext, String sign) {
        super(mContext);
        this.sign = sign;
    }

    public void setSpanLineOneCount(int spanLineOneCount) {
        this.spanLineOneCount = spanLineOneCount;
    }

    @Override
    public MixMedia11ListBaseHolder getViewHolder(View view) {
        return new MixMedia11ListBaseHolder(mContext, view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is installed only for a GridLayoutManager; with any other manager the
        // rows keep that manager's own layout.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Types not listed here, such as item2, take a single span, so with a span
                    // count of 2 two item2 cells share a line.
                    int span = 1;
                    int type = getItemViewType(position);
                    switch (type) {
                        case ModMixMediaStyle11Constants.slide:
                        case ModMixMediaStyle11Constants.title:
                        case ModMixMediaStyle11Constants.item1:
                            span = gridManager.getSpanCount();
                            break;
                    }
                    return span;
                }
            });
        }
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childPosition = parent.getChildAdapterPosition(view);
                int type = getItemViewType(childPosition);
                switch (type) {
                    case ModMixMediaStyle11Constants.item2:
                        // Example: with spanLineOneCount 3, positions 3, 4, 5 and 6 give indexes
                        // 0, 1, 2 and 3. Even indexes get 12dp on the left and 6dp on the right,
                        // and odd indexes the reverse. Each pair therefore has 12dp outer margins
                        // and a 12dp gap between its cells.
                        int item2StartIndex = childPosition - spanLineOneCount;
                        LogUtil.e("0000 : " + item2StartIndex);
                        if (item2StartIndex % 2 == 0) {
                            outRect.left = SizeUtils.dp2px(12);
                            outRect.right = SizeUtils.dp2px(6);
                        } else {
                            outRect.left = SizeUtils.dp2px(6);
                            outRect.right = SizeUtils.dp2px(12);
                        }
                        // Only indexes 0 and 1, the first line of pairs, get 12dp of top spacing.
                        if (item2StartIndex==0||item2StartIndex==1) {
                            outRect.top=SizeUtils.dp2px(12);
                        }
                        break;
                }
            }
        });

    }

    @Override
    public int getAdapterItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public MixMedia11ListBaseHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // isItem is ignored; every row is built by its view type through getViewHolder below.
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MixMedia11ListBaseHolder holder, int position, boolean isItem) {
        // The base class binds first, and then this adapter's holder logic runs.
        super.onBindViewHolder(holder, position, isItem);
        onBindViewHolderAction(holder, position);
    }

    public int getViewType(int position) {
        MixMedia11Bean bean = items.get(position);
        // A bean with no cssid shows as item1. Otherwise cssid is parsed as the view type, and a
        // non-numeric value throws NumberFormatException here.
        int viewType = ModMixMediaStyle11Constants.item1;
        if (!TextUtils.isEmpty(bean.getCssid())) {
            viewType = Integer.parseInt(bean.getCssid());
        }
        return viewType;
    }

    public void onBindViewHolderAction(MixMedia11ListBaseHolder holder, int position) {
        // Any exception raised while the holder binds is printed and swallowed, so one bad bean
        // stops only that row's binding.
        try {
            MixMedia11Bean itemBean = items.get(position);
            holder.init(sign);
            holder.setData(holder, position, itemBean);
            holder.setListener(holder, position, itemBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a viewType outside the four known constants, for example a cssid that names
     * some other number.
     */
    public MixMedia11ListBaseHolder getViewHolder(ViewGroup parent, int viewType) {
        MixMedia11ListBaseHolder holder = null;
        switch (viewType) {
            case ModMixMediaStyle11Constants.slide:
                holder = new MixMediaStyle11SlideHolder(mContext, parent);
                break;
            case ModMixMediaStyle11Constants.title:
                holder = new MixMediaStyle11TitleHolder(mContext, parent);
                break;
            case ModMixMediaStyle11Constants.item1:
                holder = new MixMediaStyle11Item1Holder(mContext, parent);
                break;
            case ModMixMediaStyle11Constants.item2:
                holder = new MixMediaStyle11Item2Holder(mContext, parent);
                break;
        }
        return holder;
    }


}
