/*
 * Fills medias once from a MediaStore query when the view is created, then shows it in a
 * three-column GridView whose adapter reads that list by position. The click listener and the
 * adapter share the selected list: taps change it and tell the host through Callback, and each
 * redraw puts a check badge on every selected cell. The host activity must implement Callback, and
 * the fragment needs arguments for the count, mode and type.
 */
package com.zenbefen.android.factory.tuji.widget;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.MultiMediaSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's pictures (or videos) from MediaStore in a grid, newest first. In single mode a tap
 * picks one; in multi mode taps select and unselect, up to the maximum count. The host activity
 * is told through Callback.
 */
public class MultiMediaSelectorFragment extends Fragment {

    public interface Callback {
        void onSingleMediaSelected(MultiMedia media);

        void onMediaSelected(MultiMedia media);

        void onMediaUnselected(MultiMedia media);

        void onCameraShot(File imageFile);

        void onMediaSelectList(ArrayList<MultiMedia> list);
    }

    private final List<MultiMedia> medias = new ArrayList<>();
    /**
     * Holds the same MultiMedia objects as medias, and membership is tested with List.contains,
     * that is, with MultiMedia.equals.
     */
    private final List<MultiMedia> selected = new ArrayList<>();
    private Callback callback;
    private int maxCount;
    private int mode;
    private int type;
    private int cellSize;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails with ClassCastException if the host activity does not implement Callback.
        callback = (Callback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Missing extras fall back to one item, multi mode and images, but getArguments() itself
        // must not be null.
        maxCount = args.getInt(MultiMediaSelector.EXTRA_SELECT_COUNT, 1);
        mode = args.getInt(MultiMediaSelector.EXTRA_SELECT_MODE, MultiMediaSelector.MODE_MULTI);
        type = args.getInt(MultiMediaSelector.EXTRA_SELECT_TYPE, MultiMediaEnum.IMAGE.value());
        // Each cell is a third of the screen width, for example 360px on a 1080px screen, and
        // thumbnail uses this size as its decode target.
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        loadMedias();

        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        final MediaAdapter adapter = new MediaAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MultiMedia media = medias.get(position);
                // Single mode reports the tap and leaves selected alone. Multi mode toggles the
                // item, and once the list is full a tap on an unselected item does nothing: with
                // maxCount 3 and three items chosen, a fourth tap is ignored.
                if (mode == MultiMediaSelector.MODE_SINGLE) {
                    callback.onSingleMediaSelected(media);
                } else if (selected.contains(media)) {
                    selected.remove(media);
                    callback.onMediaUnselected(media);
                } else if (selected.size() < maxCount) {
                    selected.add(media);
                    callback.onMediaSelected(media);
                }
                // Redraws the cells so that the check badges follow selected.
                adapter.notifyDataSetChanged();
            }
        });
        return grid;
    }

    private void loadMedias() {
        String[] projection = MultiMediaEnum.getMediaProjection(type);
        // MultiMediaEnum supplies the projection and content URI for type, so type must be a valid
        // index into contentUri; rows are sorted on projection column 2, descending.
        Cursor cursor = getActivity().getContentResolver().query(MultiMediaEnum.contentUri[type], projection,
                null, null, projection[2] + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows without a path, or whose file no longer exists, are skipped.
            if (path != null && new File(path).exists()) {
                // The row id in column 3 is appended to the content URI, so id 42 becomes that URI
                // followed by "/42".
                String uri = ContentUris.withAppendedId(MultiMediaEnum.contentUri[type], cursor.getLong(3)).toString();
                medias.add(new MultiMedia(path, uri, cursor.getString(1), cursor.getLong(2), null, type));
            }
        }
        cursor.close();
    }

    private Bitmap thumbnail(MultiMedia media) {
        if (media.isVideo()) {
            return ThumbnailUtils.createVideoThumbnail(media.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image's bounds and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(media.getPath(), options);
        // Scales the shorter side down to about one cell: a 4000x3000 photo with 360px cells gives
        // 3000/360 = 8, so the image decodes at about 500x375. Images smaller than a cell keep a
        // sample size of 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / cellSize);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(media.getPath(), options);
    }

    private class MediaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return medias.size();
        }

        @Override
        public Object getItem(int position) {
            return medias.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new cell and decodes its thumbnail on every call, without reusing
            // convertView.
            FrameLayout cell = new FrameLayout(getActivity());
            cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            ImageView image = new ImageView(getActivity());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageBitmap(thumbnail(medias.get(position)));
            cell.addView(image, new FrameLayout.LayoutParams(cellSize, cellSize));
            if (selected.contains(medias.get(position))) {
                TextView check = new TextView(getActivity());
                check.setText("✓");
                check.setTextColor(0xFFFFFFFF);
                check.setBackgroundColor(0xFF2E7D32);
                check.setGravity(Gravity.CENTER);
                // The badge is a square a quarter of the cell's side, pinned to the top right
                // corner.
                cell.addView(check, new FrameLayout.LayoutParams(cellSize / 4, cellSize / 4, Gravity.TOP | Gravity.RIGHT));
            }
            return cell;
        }
    }
}
