package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Map;

/**
 * A subscribe component that a host list builds by its class name and shows as one of its rows:
 * the host gives it the module's settings, its statistics prefix and its adapter, and lets it put
 * itself into the list's data.
 */
public abstract class CompSubscirbeBase extends FrameLayout {

    /**
     * Built in code only: with no constructor taking an AttributeSet, it cannot be inflated from a
     * layout file.
     */
    public CompSubscirbeBase(Context context) {
        super(context);
    }

    /**
     * Gets the prefix the host uses for this component's statistics.
     */
    public abstract void setParams(String statiticsPreAction);

    /**
     * Returns the component so the host can chain the setters.
     */
    public abstract CompSubscirbeBase setModule_data(Map<String, String> module_data);

    /** Puts object into dataList where the component's row goes; returns the list. */
    public abstract ArrayList setDataList(ArrayList dataList, Object object);

    /** The host's adapter, told to redraw when the component shows or hides. */
    public abstract CompSubscirbeBase setAdapter(Object adapter);

    /**
     * Returns the component, like the setters, so calls chain.
     */
    public abstract CompSubscirbeBase refreshData();

    public abstract boolean hasData();

    public abstract void setSubscribe_pos(int pos);
}
