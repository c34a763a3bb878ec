/*
 * Shows a row of color swatches that split the screen width equally and reports taps by position
 * to a listener. The constructor works out one item width from Variable.WIDTH minus twice
 * Util.dip2px(18). onCreateViewHolder applies that width to each inflated item, and
 * onBindViewHolder paints each swatch and wires its click. Entry 0 is used as a drawable resource
 * id and the other entries as ARGB color values.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modphotoedit.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {

    private List<Integer> beanList;
    private Context mContext;
    private int width;

    public ColorAdapter(Context context, List<Integer> beanList) {
        mContext = context;
        this.beanList = beanList;
        if (this.beanList.size() != 0) {
            // Example: if Variable.WIDTH is 1080 and Util.dip2px(18) returns 54, six colors give
            // (1080 - 108) / 6 = 162 px each, and integer division drops any remainder. An empty
            // list leaves width at 0.
            width = (Variable.WIDTH - Util.dip2px(18) * 2) / this.beanList.size();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View colorView;

        public ViewHolder(View view) {
            super(view);
            colorView = view.findViewById(R.id.photoedit_color_view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photoedit_color_item, parent, false);
        // Setting the width before the holder is built gives every swatch the same size, so
        // together they fill the computed span.
        view.getLayoutParams().width = width;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        int colorInt = beanList.get(position);
        // Position 0 holds a resource id rather than a color value, so it goes through
        // setBackgroundResource instead.
        if (position == 0) {
            holder.colorView.setBackgroundResource(colorInt);
        } else {
            holder.colorView.setBackgroundColor(colorInt);
        }
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, but the listener field is read only when
                // the swatch is tapped, so it can be set after binding.
                if (onClickColorListener != null) {
                    onClickColorListener.onClickColor(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public interface OnClickColorListener {
        void onClickColor(int position);
    }

    /**
     * Stays null until setOnClickColorListener is called, and taps are ignored while it is null.
     */
    private OnClickColorListener onClickColorListener;

    public void setOnClickColorListener(OnClickColorListener onClickColorListener) {
        this.onClickColorListener = onClickColorListener;
    }
}
