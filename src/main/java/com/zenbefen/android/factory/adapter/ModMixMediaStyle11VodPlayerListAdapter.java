/*
 * Shows video items as thumbnail rows with a title and an optional creation date, and opens the
 * player detail screen for a tapped item. The constructor derives the thumbnail size from the
 * screen width once and shares one LayoutParams across all rows. getView reuses recycled rows
 * through a tagged ViewHolder and rebinds text, image and click handler on each call. Taps go to
 * goVodPalyer, which bundles the item for Go2Util under the module sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.constants.ModMixMediaStyle11Api;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

public class ModMixMediaStyle11VodPlayerListAdapter extends DataListAdapter {
    private Context mContext;
    private int width;
    private int hight;
    private String sign;
    private boolean showtime;
    private Map<String, String> module_data;
    private LinearLayout.LayoutParams params;

    public ModMixMediaStyle11VodPlayerListAdapter(Context mContext, Map<String, String> module_data) {
        this.mContext = mContext;
        this.module_data = module_data;
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        // The thumbnail is 34.7% of the screen width, and its height is 0.569 of that width. On a
        // 1080-wide screen, width is 374 and hight is 212 after int truncation.
        width = (int) (Variable.WIDTH * 0.347);
        hight = (int) (width * 0.569);
        // Every row's image gets this same instance, so all thumbnails share one size.
        params = new LinearLayout.LayoutParams(width, hight);
        showtime = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showTime", "0"));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VodBean bean = (VodBean) items.get(position);
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia11_vod_play_header_list_item, null);
            mHolder.image_iv = convertView.findViewById(R.id.image_iv);
            mHolder.title_tv = convertView.findViewById(R.id.title_tv);
            mHolder.title_time = convertView.findViewById(R.id.title_time);
            // The size is applied only when a row is first inflated; recycled rows keep it.
            mHolder.image_iv.setLayoutParams(params);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility is reapplied on every bind, so recycled rows follow the current setting.
        Util.setVisibility(mHolder.title_time, showtime ? View.VISIBLE : View.GONE);

        mHolder.title_tv.setText(bean.getTitle());
        String createDate = "";
        try {
            // The stamp is read as seconds and multiplied by 1000 to get milliseconds, then
            // formatted as month and day. Any failure leaves the date line empty.
            createDate = DataConvertUtil.timestampToString(ConvertUtils.toLong(bean.getCreate_time_stamp()) * 1000, "MM月dd日");
        } catch (Exception e) {

        }

        mHolder.title_time.setText(createDate);

        // Width and height are passed through Util.toDip before loading.
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), mHolder.image_iv, Util.toDip(width), Util.toDip(hight));

        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The listener is replaced on every bind, so a recycled row opens the item it
                // currently shows.
                goVodPalyer(bean);
            }
        });

        return convertView;
    }

    static class  ViewHolder{
        private TextView title_tv;
        private TextView title_time;
        private ImageView image_iv;
    }

    protected void goVodPalyer(VodBean bean) {
        // A null bean does nothing. Otherwise both the id and the whole bean are put in the bundle
        // for the player screen.
        if (null != bean) {
            Bundle bundle = new Bundle();
            bundle.putString("id", bean.getId());
            bundle.putSerializable("vod_bean", bean);
            Go2Util.startDetailActivity(mContext, sign, ModMixMediaStyle11Api.MIX_VOD_PLAYER, null, bundle);
        }


    }
}
