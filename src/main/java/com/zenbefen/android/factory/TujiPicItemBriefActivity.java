/*
 * Lets the user write a description for one image. Any existing text arrives under Constants.Title
 * and fills the field. The action-bar save item posts the field's text as an UPLOAD_TUJI_PIC_BRIEF
 * event and closes the screen. The save label changes colour with the text, active only while the
 * field is non-empty, but saving works even when it is empty. setMenuColor relies on the save view
 * that initActionBar created.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;

public class TujiPicItemBriefActivity extends BaseSimpleActivity implements View.OnClickListener {

    private EditText et_brief;
    private TextView save;

    /**
     * Menu id for the save item added in initActionBar.
     */
    private final static int SAVE = 1;
    boolean isInit;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("图片描述");
        save = new TextView(mContext);
        save.setText("保存");
        save.setTextSize(17);
        save.setGravity(Gravity.CENTER);
        save.setTextColor(getResources().getColor(R.color.app_nav_second_text_uncheck));
        actionBar.addMenu(SAVE, save);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case SAVE:
                // The text is posted as typed, even when empty; the listener for
                // UPLOAD_TUJI_PIC_BRIEF receives it.
                EventUtil.getInstance().post(sign, "UPLOAD_TUJI_PIC_BRIEF", et_brief
                        .getText().toString());
                // The keyboard is hidden before finish so it doesn't linger over the previous
                // screen.
                Util.hideSoftInput(v);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_picbrief, null);
        setContentView(view);
        et_brief = view.findViewById(R.id.et_brief);
        // A missing or empty value leaves the field blank.
        String brief = bundle.getString(Constants.Title);
        if (!TextUtils.isEmpty(brief)) {
            Util.setText(et_brief, brief);
        }
        // The first colour matches any prefilled text.
        setMenuColor();
        et_brief.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recoloured on every change, so clearing the field dims save again.
                setMenuColor();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View v) {

    }


    public void setMenuColor() {
        if (TextUtils.isEmpty(et_brief.getText().toString())) {
            save.setTextColor(getResources().getColor(R.color.app_nav_second_text_uncheck));
        } else {
            save.setTextColor(getResources().getColor(R.color.app_nav_second_text));
        }
    }
}
