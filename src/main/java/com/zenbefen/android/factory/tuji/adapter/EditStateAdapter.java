/*
 * Adapter for a fixed set of toggle rows. Each row shows a "set" label or a "cancel" label, both
 * picked by the row's position. The positions currently toggled on are kept as strings in
 * mLinkedList. A tap adds or removes that position and then redraws every row, so the labels
 * always follow the list.
 */
package com.zenbefen.android.factory.tuji.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modeditbase.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class EditStateAdapter extends RecyclerView.Adapter<EditStateAdapter.MyViewHolder> {

    protected ArrayList<String> mlist;
    /**
     * These two arrays run in parallel: the check label and the uncheck label for a position share
     * the same index. Labels are read by position, so mlist must hold no more than four entries.
     */
    protected String[] mEditStateCheck = {"取消置顶", "取消热门", "取消轮播图", "取消样式"};
    protected String[] mEditStateUnCheck = {"设置置顶", "设置热门", "设为轮播图", "设置样式"};
    /**
     * Holds the positions in the check state as decimal strings, for example "2" for the third
     * row.
     */
    protected LinkedList<String> mLinkedList = new LinkedList<>();

    public EditStateAdapter(ArrayList<String> list) {
        this.mlist = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_state, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The uncheck label is set first because holders are recycled, so a row must not keep a
        // reused holder's check label.
        holder.tv_edit_state.setText(mEditStateUnCheck[position]);
        if (mLinkedList.size() > 0) {
            for (String value : mLinkedList) {
                if (TextUtils.equals(value, String.valueOf(position))) {
                    holder.tv_edit_state.setText(mEditStateCheck[position]);
                }
            }
        }
        Log.i("TAG", "final int position" + position);
        holder.itemview.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // remove returns false when the position is absent, so this one line toggles. For
                // example, position 2 absent leads to "2" being added; the next tap removes it.
                if (!mLinkedList.remove(String.valueOf(position)))
                    mLinkedList.add(String.valueOf(position));
                // A full refresh rebinds every row, so each label is read again from mLinkedList.
                EditStateAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        View itemview;
        TextView tv_edit_state;
        ImageView iv_edit_state;

        public MyViewHolder(View view) {
            super(view);
            itemview = view;
            tv_edit_state = view.findViewById(R.id.tv_edit_state);
            iv_edit_state = view.findViewById(R.id.iv_edit_state);
        }
    }

}
