/*
 * Shows the watermark images at the given file paths and tells a listener which position was
 * tapped. The path list is held by reference, so a caller that changes it must notify this
 * adapter.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.modphotoedit.R;

import java.util.List;

/**
 * A row of the kept watermark pictures; a tap reports the picture's position.
 */
public class WatermarkAdapter extends RecyclerView.Adapter<WatermarkAdapter.ViewHolder> {

    private final Context mContext;
    private final List<String> paths;
    private OnClickWatermarkListener onClickWatermarkListener;

    public WatermarkAdapter(Context context, List<String> paths) {
        mContext = context;
        this.paths = paths;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.photoedit_watermark_item_iv);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.photoedit_watermark_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 4 decodes a quarter of the width and height, one sixteenth of the pixels,
        // so an 800x600 file becomes 200x150.
        options.inSampleSize = 4;
        // BitmapFactory.decodeFile returns null for a file it cannot decode, and that leaves the
        // image view empty.
        holder.imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickWatermarkListener != null) {
                    // The holder's current adapter position is read at tap time because the bound
                    // position goes stale after inserts or removals. It can be NO_POSITION (-1)
                    // while the row is being removed, and that value is passed on as is.
                    onClickWatermarkListener.onClickWatermark(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public interface OnClickWatermarkListener {
        void onClickWatermark(int position);
    }

    public void setOnClickWatermarkListener(OnClickWatermarkListener listener) {
        onClickWatermarkListener = listener;
    }
}
