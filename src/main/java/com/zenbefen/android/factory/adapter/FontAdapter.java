/*
 * Lists font names as selectable rows, previews each row in its own typeface and highlights the
 * row tapped last. items holds the names, and cur_font holds the selected name, which is compared
 * by text on every bind. A tap stores the name, passes it to the FontChanger and rebinds the whole
 * list. resetData clears the selection and leaves the items in place.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modphotoedit.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVSimpleBaseAdapter;

import java.util.List;

public class FontAdapter extends RVSimpleBaseAdapter<RVBaseViewHolder> {

    /**
     * An empty value means nothing is selected. Names are compared with TextUtils.equals, so
     * duplicate names would all be highlighted together.
     */
    private String cur_font = "";
    private FontChanger fontChanger;

    public void setFontChanger(FontChanger fontChanger) {
        this.fontChanger = fontChanger;
    }

    public FontAdapter(Context context) {
        super(context);
    }

    @Override
    public void appendData(List data) {
        // Clearing first makes appendData replace the list instead of adding to it.
        items.clear();
        super.appendData(data);
    }

    public void resetData(){
        cur_font = "";
        notifyDataSetChanged();
    }

    @Override
    protected RVBaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.photoedit_detail3_font_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    protected void bindHolder(RVBaseViewHolder holder, int position) {
        final String title = (String) items.get(position);
        TextView textView = holder.retrieveView(R.id.photoedit_font_item_tv);
        if (TextUtils.equals(cur_font, title)) {
            textView.setTextColor(Util.getColor(mContext, R.color.app_main_color));
            textView.setBackgroundResource(R.drawable.photoedit_font_bg_checked);
        } else {
            textView.setTextColor(0xff535353);
            textView.setBackgroundResource(R.drawable.photoedit_font_bg_normal);
        }
        // The label comes from the position, not from the name. Position 0 gets the fixed default
        // label, and any other position gets the fixed prefix plus its index; for example,
        // position 3 shows the prefix followed by 3.
        textView.setText(position == 0 ? "默认" : "字体" + position);

        // An empty name or "默认" shows the default typeface, also on a recycled view that showed
        // a font; any other name is loaded as an asset file on every bind.
        textView.setTypeface(Typeface.DEFAULT);
        if (!TextUtils.isEmpty(title)) {
            if(!TextUtils.equals("默认",title)){
                // The title is used as a file name under the PhotoFonts/ asset folder and is
                // loaded again on every bind.
                textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "PhotoFonts/" + title));
            }
        }

        textView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The whole list is refreshed so the previously selected row also loses its
                // highlight.
                cur_font = title;
                if (fontChanger != null) {
                    fontChanger.changefont(title);
                }
                notifyDataSetChanged();
            }
        });
    }

    public interface FontChanger {
        void changefont(String font);
    }
}
