/*
 * Drives a drag-sortable grid of pictures for editing a photo set, where each cell shows an image,
 * an optional caption and a cover toggle. Items are either local files or remote pictures whose
 * URL is built from four parts, and bindView picks the loader to match. Tapping a cell opens the
 * preview screen for a result, passing the whole list and the tapped position. Pressing the drag
 * handle reports the holder to the base-class listener. The cover button makes the tapped item the
 * only one flagged as cover. mContext is captured in onCreateViewHolder, and the click handler
 * casts it to Activity.
 */
package com.zenbefen.android.factory.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.TujiEditDetailActivity;
import com.zenbefen.android.factory.TujiPreviewActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.ui.TujiEditPicItem;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.DragBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TujiDetailEditDragAdapter extends DragBaseRecyclerAdapter {

    /**
     * Cell width is half the screen width. Image height is this divided by 1.41, so a 1080-wide
     * screen gives 540 and 382.
     */
    private int picWidth = Variable.WIDTH / 2;

    /**
     * Never changed here, so the drag handle is always shown.
     */
    private boolean isEdit = true;

    public TujiDetailEditDragAdapter(List items) {
        super(items);
    }

    public void clearData() {
        // Does not notify the view. When followed by appendData, the single refresh comes from
        // appendData.
        this.items.clear();
    }

    public void appendData(List items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public DragBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Saved for bindView and its listeners; the preview click needs it to be an Activity to
        // start for a result.
        mContext = viewGroup.getContext();
        // 加载Item的布局
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.tuuji_drag_view_item, viewGroup, false);
        return new DragBaseViewHolder(itemView);
    }

    @Override
    public void bindView(DragBaseViewHolder holder, int position) {
        final TujiEditPicItem bean = (TujiEditPicItem) items.get(position);
        final ImageView iv_pic = holder.itemView.findViewById(R.id.iv_pic);
        TextView tv_brief = holder.itemView.findViewById(R.id.tv_brief);
        final ImageView set_cover = holder.itemView.findViewById(R.id.tuji_edit_set_cover);
        ImageView imageView = holder.itemView.findViewById(R.id.icon_tuji_drag);
        imageView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        iv_pic.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (picWidth / 1.41)));

        // A local item with an empty path skips loading.
        if (bean.isLocal()) {
            if (!TextUtils.isEmpty(bean.getLocalPath())) {
                ImageLoaderUtil.loadingImg(mContext, bean.getLocalPath(), iv_pic, R.drawable.icon_tuji_none_image);
            }
        } else {
            // The remote URL is the plain concatenation of host, dir, filepath and filename, with
            // no separators added.
            String imgUrl = bean.getHost() + bean.getDir() + bean.getFilepath() + bean.getFilename();
            ImageLoaderUtil.loadingImg(mContext, imgUrl, iv_pic, R.drawable.icon_tuji_none_image, picWidth, (int) (picWidth / 1.41));
        }
        String description = bean.getDes();
        // The literal text "null" is treated like an empty caption, which hides the caption view.
        if (!TextUtils.isEmpty(description) && !TextUtils.equals(description, "null")) {
            tv_brief.setText(description);
            tv_brief.setVisibility(View.VISIBLE);
        } else {
            tv_brief.setText("");
            tv_brief.setVisibility(View.GONE);
        }

        // Only an isfm value of "1" shows the already-set cover icon.
        if (TextUtils.equals(bean.getIsfm(), "1")) {
            set_cover.setImageResource(R.drawable.tuji_edit_already_set_cover);
        } else {
            set_cover.setImageResource(R.drawable.tuji_edit_set_cover);
        }

        /******************************** Listener ******************************************/
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TujiPreviewActivity.class);
                // The adapter's list is cast to ArrayList, so the cast needs the list held by the
                // base class to be an ArrayList.
                ArrayList<TujiEditPicItem> pics = (ArrayList<TujiEditPicItem>) getItems();
                intent.putExtra("pics", pics);
                intent.putExtra("edit", true);
                intent.putExtra("position", position);
                ((Activity) mContext).startActivityForResult(intent, TujiEditDetailActivity.REQUEST_CODE_PREVIEW_IMG);
            }
        });

        holder.itemView.findViewById(R.id.icon_tuji_drag).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press on the handle is reported. Returning false lets the touch event
                // continue to other handlers.
                if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) listener.onTouch(holder);
                return false;
            }
        });

        set_cover.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The flag is cleared on every non-null item before this one is set, so at most
                // one item is the cover. notifyDataSetChanged then redraws every cover icon.
                for (int i = 0; i < items.size(); i++) {
                    TujiEditPicItem item = (TujiEditPicItem) items.get(i);
                    // 取消原设置封面
                    if (item != null)
                    item.setIsfm("0");
                }
                // 设置封面
                bean.setIsfm("1");
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean moveLimit(int fromPosition, int toPosition) {
        // Returns false for every pair of positions.
        return false;
    }

    @Override
    public void finishDrag() {

    }
}
