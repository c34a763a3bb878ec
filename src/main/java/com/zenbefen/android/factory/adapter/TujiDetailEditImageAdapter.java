/*
 * Backs a list of TujiEditPicItem pictures that the user can reorder by dragging and remove by
 * swiping, through the TujiMyItemTouchCallback.ItemTouchAdapter callbacks. Incoming data is sorted
 * by each item's numeric sort string. Each row shows either a local file or a remote picture built
 * from host, dir, filepath and filename, plus an optional caption, and taps are passed to an
 * RVOnClickListener with the tapped position. Calling getItems rewrites the sort strings from the
 * current list order, so after drags and swipes the items read back carry sort values 1..n
 * matching the screen.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.helper.TujiMyItemTouchCallback;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.tuji.interfaces.RVOnClickListener;
import com.zenbefen.android.factory.ui.TujiEditPicItem;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVSimpleBaseAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TujiDetailEditImageAdapter extends RVSimpleBaseAdapter<RVBaseViewHolder> implements
        TujiMyItemTouchCallback.ItemTouchAdapter {

    private boolean isEdit; // 标记是否处于编辑状态
    private int picWidth;   // 图片宽度
    /**
     * Receives row taps; while it is null, taps do nothing.
     */
    private RVOnClickListener listener;

    public TujiDetailEditImageAdapter(Context mContext) {
        super(mContext);
        // Pictures take half the screen width, and bindHolder derives the height from it: a WIDTH
        // of 1080 gives 540 wide and (int)(540 / 1.41) = 382 high.
        picWidth = Variable.WIDTH / 2;
    }

    @Override
    protected RVBaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tuuji_view_item_image, null);
        return new RVBaseViewHolder(view);
    }

    private View headerview;

    @Override
    public void appendData(List data) {
        super.appendData(data);
        // Sorts the whole list after appending, so new items are interleaved with existing ones by
        // sort value. Collections.sort is stable, so items with equal values keep their order.
        Collections.sort(items, new Comparator<TujiEditPicItem>() {
            @Override
            public int compare(TujiEditPicItem o1, TujiEditPicItem o2) {
                int result = 0;
                // A null or non-integer sort string makes the pair compare equal instead of
                // throwing.
                try {
                    int sort1 = Integer.parseInt(o1.getSort());
                    int sort2 = Integer.parseInt(o2.getSort());
                    if (sort1 > sort2) {
                        result = 1;
                    } else if (sort1 != sort2) {
                        if (sort1 < sort2) {
                            result = -1;
                        }
                    }
                } catch (NumberFormatException e) {
                    result = 0;
                }

                return result;
            }
        });
    }

    /**
     * Appends without sorting. Each new item gets a provisional sort value from the size of the
     * passed list, so three new items become "4", "5" and "6". getItems renumbers the existing
     * items 1..n before the append, and the new items keep their provisional values until the next
     * getItems call.
     */
    public void addData(List items) {
        for (int i = 0; i < items.size(); i++) {
            TujiEditPicItem item = (TujiEditPicItem) items.get(i);
            item.setSort("" + (items.size() + 1 + i));
        }
        getItems().addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    protected void bindHolder(final RVBaseViewHolder holder, int position) {
        ImageView iv_pic = holder.retrieveView(R.id.iv_pic);
        TextView tv_brief = holder.retrieveView(R.id.tv_brief);
        ImageView imageView = holder.retrieveView(R.id.icon_tuji_drag);

        // The drag handle shows only in edit mode, and it is set on every bind so a recycled row
        // never keeps a stale state.
        imageView.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        // 设置图片容器宽高
        iv_pic.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (picWidth / 1.41)));

        TujiEditPicItem img = (TujiEditPicItem) items.get(position);

        // 加载图片
        if (img.isLocal()) {
            // A local image with an empty path shows the placeholder, so the recycled view does not
            // keep the previous picture.
            if (!TextUtils.isEmpty(img.getLocalPath())) {
                ImageLoaderUtil.loadingImg(mContext, img.getLocalPath(), iv_pic, R.drawable.icon_tuji_none_image);
            } else {
                iv_pic.setImageResource(R.drawable.icon_tuji_none_image);
            }
        } else {
            int w = picWidth;
            int h = (int) (picWidth / 1.41);
            // The remote address is the four parts joined with no separators added, and it is
            // requested at the on-screen width and height.
            String imgUrl = img.getHost() + img.getDir() + img.getFilepath() + img.getFilename();
            ImageLoaderUtil.loadingImg(mContext, imgUrl, iv_pic, R.drawable.icon_tuji_none_image, w, h);
        }

        // 描述
        String description = img.getDes();
        // The literal text "null" counts as no caption. Clearing the text and hiding the view
        // stops a recycled row from showing another item's caption.
        if (!TextUtils.isEmpty(description) && !TextUtils.equals(description, "null")) {
            tv_brief.setText(description);
            tv_brief.setVisibility(View.VISIBLE);
        } else {
            tv_brief.setText("");
            tv_brief.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The position is read at click time, so it is still correct after drags or swipes
                // have shifted the row. The other two arguments are an empty string and null.
                if (listener != null) {
                    listener.onItemClickListner("", holder.getAdapterPosition(), null);
                }
            }
        });
    }

    /**
     * Only stores the flag; rows already on screen change their drag handle only when they are
     * rebound.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Moves the item one neighbour swap at a time, which shifts the items in between by one
        // place. Moving 1 to 4 swaps (1,2), (2,3) and (3,4), so the item lands at 4 and the old
        // items 2-4 move to 1-3.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onSwiped(int position) {
        // The rest of the list keeps stale sort values until the next getItems call renumbers
        // them.
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public List getItems() {
        // Renumbers sort values to 1-based list positions before returning, so callers see the
        // current drag order.
        for (int i = 0; i < items.size(); i++) {
            TujiEditPicItem item = (TujiEditPicItem) items.get(i);
            item.setSort(i + 1 + "");
        }
        return super.getItems();
    }

    public void setClickListener(RVOnClickListener listener) {
        this.listener = listener;
    }
}
