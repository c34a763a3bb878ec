/*
 * Renders the slider at the head of the list. Each bind clears the container, builds a new slider
 * component from the module configuration, gives it a title and brief for every slide, and loads
 * each slide's image through a callback. Slide height comes from the configured aspect ratio, and
 * a configured height is used instead when the ratio is empty or "0". Tapping a slide image opens
 * that item's detail through goVodDetailWithNews.
 */
package com.zenbefen.android.factory.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.MixMedia11Bean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MixMediaStyle11SlideHolder extends MixMedia11ListBaseHolder {
    private SliderImageViewBase sliderImageView;
    private int slideWidth = Variable.WIDTH;
    /**
     * Fallback height, passed through parseSize320 from a default of 200. It is kept only when the
     * constructor finds no usable aspect ratio.
     */
    private int slideHeight = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));

    public MixMediaStyle11SlideHolder(Context context, ViewGroup viewGroup) {
        super(context, R.layout.mixmedia11_list_item_slide, viewGroup);
        // With the default "0.563" and WIDTH 1080, the height is (int)(1080 * 0.563) = 608px. A
        // ratio of "0" keeps the fallback height, and a ratio that is not a number makes
        // parseFloat throw out of the constructor.
        String ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(ratio) && !"0".equals(ratio)) {
            slideHeight = (int) (Variable.WIDTH * Float.parseFloat(ratio));
        }
    }

    @Override
    public void setData(RVBaseViewHolder holder, int position, MixMedia11Bean bean) {
        super.setData(holder, position, bean);
        // Nothing is bound when the layout has no slider_container.
        if (holder.retrieveView(R.id.slider_container) != null) {
            RelativeLayout style_list_slide_rl = holder.retrieveView(R.id.slider_container);
            // Cleared first so a recycled row does not stack a new slider on top of the old one.
            style_list_slide_rl.removeAllViews();
            List<MixMedia11Bean> slideList = new ArrayList<>();
            List<SliderDataBean> sliderDataBeanList = new ArrayList<>();
            // Copies the bean's slide list. A null list makes addAll throw, and an empty list
            // leaves the cleared container empty.
            slideList.addAll(bean.getSlideData());
            if (slideList.size() != 0) {
                //设置标题
                for (int i = 0; i < slideList.size(); i++) {
                    SliderDataBean sliderDataBean = new SliderDataBean();
                    MixMedia11Bean styleListBean = slideList.get(i);
                    sliderDataBean.setTitle(styleListBean.getTitle());
                    sliderDataBean.setBrief(styleListBean.getBrief());
                    sliderDataBeanList.add(sliderDataBean);
                }
                // The previous slider's children are dropped before a new slider replaces it in
                // the field.
                if (sliderImageView != null) {
                    sliderImageView.removeAllViews();
                }
                sliderImageView = getSlideImage();
                if (sliderImageView != null) {
                    sliderImageView.setVisibility(View.VISIBLE);
                    sliderImageView.setHeadItems(slideList);
                    sliderImageView.setSliderData(sliderDataBeanList, null);
                    // One image per slide: the slider asks for positions 0 to count - 1.
                    sliderImageView.setImages(slideList.size(), new LoadImageCallback() {
                        @Override
                        public void loadImage(int position, SliderImageViewItem sliderImageViewItem) {
                            // Each requested index goes to initImageView together with the same
                            // list the titles were built from.
                            initImageView(slideList, position, sliderImageViewItem);
                        }
                    });
                    sliderImageView.show(mContext);
                    style_list_slide_rl.addView(sliderImageView);
                }
            }
        }
    }

    /**
     * Shows the loading_400 placeholder when the slide has no image URL, and otherwise requests
     * the image at full width by slideHeight. Any exception while binding is printed and
     * swallowed, which can leave that slide without its click handler.
     */
    private void initImageView(List slideList, int position, SliderImageViewItem sliderImageViewItem) {
        MixMedia11Bean bean = (MixMedia11Bean) slideList.get(position);
        try {
            ImageView imageView = sliderImageViewItem.getImageView();
            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                String url = Util.getImageUrlByWidthHeight(bean.getImgUrl(), Variable.WIDTH, slideHeight);
                ImageLoaderUtil.loadingImg(mContext, url, imageView, ImageLoaderUtil.loading_400);
            } else {
                ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
            }
            imageView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    goVodDetailWithNews(bean);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when CompUtil supplies no slider, and then setData adds nothing to the
     * container. Otherwise the slider is sized to slideWidth by slideHeight and its page indicator
     * starts at page 0.
     */
    private SliderImageViewBase getSlideImage() {
        SliderImageViewBase slideImageView = CompUtil.getSliderImage(mContext, module_data);
        if (slideImageView != null) {
            slideImageView.setAttr(mContext, module_data, slideWidth, slideHeight);
            slideImageView.setPageIndicator(0);
            slideImageView.setVisibility(View.VISIBLE);
        } else {
            slideImageView = null;
        }
        return slideImageView;
    }
}
