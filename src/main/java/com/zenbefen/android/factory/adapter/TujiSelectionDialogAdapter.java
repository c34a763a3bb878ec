/*
 * Drives a selection dialog list of TujiSelectionDialogBean options. Choosing a row or its
 * checkbox selects that option, clears all the others and redraws the list. Each bind sets the
 * checkbox from the bean's selected flag, so the beans hold the state and the views only mirror
 * it. reset selects the first option, and complete joins the param values of the selected options
 * into one string.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zenbefen.android.factory.bean.TujiSelectionDialogBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVSimpleBaseAdapter;

/**
 * 图集selectionDialog adapter
 */
public class TujiSelectionDialogAdapter extends RVSimpleBaseAdapter<RVBaseViewHolder> {

    private Context context;
    private boolean multiple;

    public TujiSelectionDialogAdapter(Context context, boolean multiple) {
        super(context);
        this.context = context;
        this.multiple = multiple;
    }

    public void update(){
        this.notifyDataSetChanged();
    }

    @Override
    protected RVBaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tuji_list_selection_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    protected void bindHolder(final RVBaseViewHolder holder, int position) {
        TujiSelectionDialogBean bean = (TujiSelectionDialogBean) items.get(holder.getAdapterPosition());
        holder.setTextView(R.id.selection_title,bean.getTitle());
        CheckBox ckb = holder.retrieveView(R.id.selection_checkbox);
        // Both branches are needed because a recycled checkbox may still show another option's
        // state.
        if(bean.isSelected()){
            ckb.setChecked(true);
        }else{
            ckb.setChecked(false);
        }
        // A tap toggles the CheckBox itself before this runs. update then rebinds every row from
        // the beans, so tapping an already-checked box leaves it checked.
        ckb.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                for (int i = 0; i < items.size(); i++) {
                    if (i == holder.getAdapterPosition()) {
                        TujiSelectionDialogBean sectionBean = (TujiSelectionDialogBean) items.get(i);
                        sectionBean.setSelected(true);
                    }else{
                        ((TujiSelectionDialogBean) items.get(i)).setSelected(false);
                    }
                }
                update();
            }
        });
        // Tapping anywhere on the row selects it the same way the checkbox does.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < items.size(); i++) {
                    if (i == holder.getAdapterPosition()) {
                        TujiSelectionDialogBean sectionBean = (TujiSelectionDialogBean) items.get(i);
                        sectionBean.setSelected(true);
                    }else{
                        ((TujiSelectionDialogBean) items.get(i)).setSelected(false);
                    }
                }
                update();
            }
        });
    }

    // 重置
    public void reset() {
        // Selects the first option and clears the rest; on an empty list only the refresh happens.
        for (int i = 0; i < items.size(); i++) {
            TujiSelectionDialogBean sectionBean = (TujiSelectionDialogBean) items.get(i);
            if(i==0){
                sectionBean.setSelected(true);
            }else {
                sectionBean.setSelected(false);
            }
        }
        update();
    }

    // 完成
    public String complete() {
        // Joins the param values of every selected option in list order with no separator. None
        // selected gives an empty string, and two selected options with "a" and "b" give "ab".
        String params= "";
        for (int i = 0; i < items.size(); i++) {
            TujiSelectionDialogBean sectionBean = (TujiSelectionDialogBean) items.get(i);
            if(sectionBean.isSelected()) {
                params += sectionBean.getParamValue();
            }
        }
        return params;
    }

}
