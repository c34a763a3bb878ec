/*
 * Builds a top bar from four children made once in the constructor: a centre layout holding the
 * title, a left row that starts with the back button, a right row of menus, and a one-pixel
 * divider along the bottom. Every left view and menu goes through menu(), which pads it and gives
 * it a click handler that passes its id and view to the listener. The back button is simply the
 * left view with id BACK_ID, so the listener tells it apart by id alone. The title and the current
 * back view share one text colour through setTitleColor.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;

/**
 * The bar at the top of a screen: on the left the back button, which reports menu id -2, and the
 * left views; the title (or a title view) in the middle; the menus on the right; a divider below.
 * A tap on a left view or menu reports its id to the listener.
 */
public class HogeActionBar extends RelativeLayout {

    /**
     * Callers should pick menu ids other than -2, or their menus will report the same id as the
     * back button.
     */
    public static final int BACK_ID = -2;

    private final LinearLayout leftLayout;
    private final RelativeLayout centerLayout;
    private final LinearLayout rightLayout;
    private final TextView titleView;
    private final View divider;
    private TextView backView;
    private OnMenuClickListener listener;

    public HogeActionBar(Context context) {
        super(context);
        centerLayout = new RelativeLayout(context);
        // The centre layout is added first and fills the whole bar. A RelativeLayout draws later
        // children above earlier ones, so the left and right rows sit over the centred title and
        // get touches first where they overlap.
        addView(centerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        centerLayout.addView(titleView, centered());

        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(leftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        backView = new TextView(context);
        backView.setText(R.string.actionbar_back);
        backView.setGravity(Gravity.CENTER);
        backView.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
        // padded is false so the 12dp side padding set above stays, instead of being replaced by
        // the 10dp menu padding.
        addLeftView(BACK_ID, backView, false);

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, right);

        divider = new View(context);
        divider.setBackgroundColor(0x33000000);
        // The height is 1 raw pixel, not 1dp, so the divider keeps a hairline width on every
        // screen density.
        LayoutParams bottom = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        bottom.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, bottom);
        // This call has to come after backView exists, because setTitleColor colours the back view
        // as well as the title.
        setTitleColor(Color.WHITE);
    }

    /**
     * A new params object is built on each call because one LayoutParams instance cannot be shared
     * between views.
     */
    private static LayoutParams centered() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        return params;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * A title cut to 12 characters.
     */
    public void setTitleWithLength(String title) {
        // For "ABCDEFGHIJKLMN" (14 chars) this shows "ABCDEFGHIJKL…", 13 chars in all. A 12-char
        // title is shown unchanged, and null is passed straight to setText.
        setTitle(title != null && title.length() > 12 ? title.substring(0, 12) + "…" : title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
        // backView is whichever view is the back button now, so after setBackView(TextView) the
        // new view takes later colours. A view swapped in keeps its own colour until this is
        // called again.
        backView.setTextColor(color);
    }

    public View getTitleView() {
        return titleView;
    }

    /**
     * Shows view in the middle of the bar in place of the title.
     */
    public void setTitleView(View view) {
        centerLayout.removeAllViews();
        // Centring rules are added only when the view has no params. A view that brings its own
        // params is laid out by them and is not centred.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(centered());
        }
        centerLayout.addView(view);
    }

    public void removeTitleViews() {
        centerLayout.removeAllViews();
    }

    public View getCenterLayout() {
        return centerLayout;
    }

    public ViewGroup getLayout_left() {
        return leftLayout;
    }

    public View getRightLayout() {
        return rightLayout;
    }

    public void addMenu(int id, View view) {
        addMenu(id, view, true);
    }

    /**
     * Adds a menu at the right end; padded gives it the bar's side padding.
     */
    public void addMenu(int id, View view, boolean padded) {
        rightLayout.addView(menu(id, view, padded));
    }

    public void addLeftView(int id, View view, boolean padded) {
        leftLayout.addView(menu(id, view, padded));
    }

    private View menu(final int id, View view, boolean padded) {
        if (padded) {
            // Only the left and right padding are replaced; the view's top and bottom padding are
            // kept.
            view.setPadding(Util.toDip(10), view.getPaddingTop(), Util.toDip(10), view.getPaddingBottom());
        }
        // This replaces any click listener the view already had. listener is read at tap time, so
        // it can be set before or after views are added.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The id reported is the one given when the view was added, not the view's own
                    // resource id.
                    listener.onMenuClick(id, v);
                }
            }
        });
        return view;
    }

    public void removeAllMenu() {
        rightLayout.removeAllViews();
    }

    public void removeAllLeftView() {
        // This also takes out the back button. A later setBackView then finds no index (-1), and
        // that index is clamped to 0.
        leftLayout.removeAllViews();
    }

    /**
     * The back button shows this picture instead of its text.
     */
    public void setBackView(int drawableRes) {
        // The text is cleared so only the drawable shows, placed at the left of the back view.
        backView.setText("");
        backView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    /**
     * view becomes the back button.
     */
    public void setBackView(TextView view) {
        // Example: if the back view is child 0 of the left row, the new view is inserted at 0, so
        // it keeps the leftmost place. If the old view was removed, indexOfChild gives -1 and max
        // turns that into 0.
        int index = Math.max(leftLayout.indexOfChild(backView), 0);
        leftLayout.removeView(backView);
        backView = view;
        leftLayout.addView(menu(BACK_ID, view, false), index);
    }

    public void hideLeftMenu() {
        // The whole left row is hidden, the back button with it, so no view in that row can report
        // a tap.
        leftLayout.setVisibility(GONE);
    }

    public void hideDivider() {
        divider.setVisibility(GONE);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public void setHide_actionBar(boolean hide) {
        setVisibility(hide ? GONE : VISIBLE);
    }

    public interface OnMenuClickListener {
        void onMenuClick(int mid, View v);
    }
}
