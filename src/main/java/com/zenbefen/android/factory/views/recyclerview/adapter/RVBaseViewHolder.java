package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * A row holder that finds its views by id once and keeps them; the setters return the holder so
 * calls chain.
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T retrieveView(int id) {
        // A missing id gives null, which is looked up again on each call.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // T must match the view's class; otherwise the caller's assignment throws
        // ClassCastException.
        return (T) view;
    }

    public RVBaseViewHolder setTextView(int id, CharSequence text) {
        TextView view = retrieveView(id);
        view.setText(text);
        return this;
    }

    public RVBaseViewHolder setVisibility(int id, int visibility) {
        retrieveView(id).setVisibility(visibility);
        return this;
    }

    /**
     * Shows the views when visible, else hides them (GONE).
     */
    public RVBaseViewHolder setVisibility(boolean visible, int... ids) {
        for (int id : ids) {
            setVisibility(id, visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * Same as setVisibility(visible, id).
     */
    public RVBaseViewHolder setVisibiity(int id, boolean visible) {
        return setVisibility(visible, id);
    }

    public RVBaseViewHolder setImageResource(int id, int resId) {
        ImageView view = retrieveView(id);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Loads the picture at url into the view, sized w x h.
     */
    public RVBaseViewHolder setImageView(int id, String url, int w, int h) {
        ImageView view = retrieveView(id);
        // The picture loads through ImageLoaderUtil at the given width and height.
        ImageLoaderUtil.loadingImg(itemView.getContext(), url, view, 0, w, h);
        return this;
    }

    public RVBaseViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        retrieveView(id).setOnClickListener(listener);
        return this;
    }
}
