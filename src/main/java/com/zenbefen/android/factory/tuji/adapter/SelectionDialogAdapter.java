/*
 * Single-choice list of SelectionDialogBean rows, each with a checkbox. Tapping either the
 * checkbox or the row marks only that bean as selected and clears all the others, then update
 * redraws every row. reset clears every selection, and complete joins the paramValue of the
 * selected beans into one string for the caller. Selection state lives only in the beans, and
 * binding copies it onto the checkboxes.
 */
package com.zenbefen.android.factory.tuji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.tuji.bean.SelectionDialogBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVSimpleBaseAdapter;

public class SelectionDialogAdapter extends RVSimpleBaseAdapter<RVBaseViewHolder> {
    private Context context;
    private boolean multiple;

    public SelectionDialogAdapter(Context context, boolean multiple) {
        super(context);
        this.context = context;
        this.multiple = multiple;
    }

    /**
     * Posts the refresh on the handler from Util with a 50 ms delay instead of calling it at once.
     * Each call posts its own refresh, so several quick taps lead to several refreshes.
     */
    public void update() {
        Util.getHandler(context).postDelayed(new Runnable() {
            @Override
            public void run() {
                SelectionDialogAdapter.this.notifyDataSetChanged();
            }
        }, 50);
    }

    @Override
    protected RVBaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_selection_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    protected void bindHolder(final RVBaseViewHolder holder, int position) {
        final SelectionDialogBean bean = (SelectionDialogBean) items.get(holder.getAdapterPosition());
        // The divider line is shown on every row except the last one.
        holder.setTextView(R.id.selection_title, bean.getTitle()).setVisibility(holder.getAdapterPosition() != items.size() - 1, R.id.search_item_line);

        final CheckBox ckb = holder.retrieveView(R.id.selection_checkbox);
        // The checked state is set on every bind because holders are recycled; the checkbox only
        // shows the bean's flag.
        if (bean.isSelected()) {
            ckb.setChecked(true);
        } else {
            ckb.setChecked(false);
        }
        ckb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with three items, tapping index 1: the flags become false, true, false.
                // Tapping the item that is already selected keeps it selected, so only reset
                // clears a choice.
                for (int i = 0; i < items.size(); i++) {
                    if (i == holder.getAdapterPosition()) {
                        ((SelectionDialogBean) items.get(i)).setSelected(true);
                    } else {
                        ((SelectionDialogBean) items.get(i)).setSelected(false);
                    }
                }
                update();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same single-choice loop as the checkbox handler, so a tap anywhere on the
                // row has the same effect.
                for (int i = 0; i < items.size(); i++) {
                    if (i == holder.getAdapterPosition()) {
                        ((SelectionDialogBean) items.get(i)).setSelected(true);
                    } else {
                        ((SelectionDialogBean) items.get(i)).setSelected(false);
                    }
                }
                update();
            }
        });

    }

    /**
     * Clears every bean's flag; the checkboxes follow after the delayed refresh.
     */
    public void reset() {
        for (int i = 0; i < items.size(); i++) {
            ((SelectionDialogBean) items.get(i)).setSelected(false);
        }
        update();
    }

    /**
     * Values are joined in list order with no separator. For example, selected values "a" and "b"
     * give "ab", and no selection gives an empty string.
     */
    public String complete() {
        String params = "";
        for (int i = 0; i < items.size(); i++) {
            SelectionDialogBean sectionBean = (SelectionDialogBean) items.get(i);
            if (sectionBean.isSelected()) {
                params += sectionBean.getParamValue();
            }
        }
        return params;
    }

}
