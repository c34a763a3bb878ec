/*
 * A dialog panel anchored to the bottom-right corner, 70% of the screen wide and full height,
 * shows two lists of selectable items. Each list's header collapses or expands that list. The
 * constructor only sets up the window. bindViews inflates the layout, finds the views, builds
 * fresh adapters for both lists and attaches the click handlers, so it has to run before any
 * header or button can respond. Complete passes the joined results of both adapters to the
 * listener and closes the dialog. Reset clears both adapters and notifies the listener but leaves
 * the dialog open.
 */
package com.zenbefen.android.factory.tuji.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.tuji.adapter.SelectionDialogAdapter;
import com.zenbefen.android.factory.tuji.bean.SelectionDialogBean;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class SelectionDialogView extends Dialog {
    private TextView selection_complete, selection_reset;
    private ImageView selection_close_iv, selection_close_iv2;
    public RelativeLayout selection_top_rl, selection_top_rl2;
    private RecyclerView selection_recyclerview, selection_recyclerview2;
    private LinearLayout selection_button_ll;
    private View selection_center_line;
    /**
     * Adapter for the top list (selection_recyclerview); adapter2 serves the second list. Both are
     * replaced on every bindViews call.
     */
    private SelectionDialogAdapter adapter;
    private SelectionDialogAdapter adapter2;
    /**
     * True while the first list is collapsed (GONE with the pulldown icon); isClicked2 tracks the
     * second list the same way.
     */
    private boolean isClicked = false;
    private boolean isClicked2 = false;
    private OnDialogClickListener onDialogClickListener;

    public SelectionDialogView(Context context) {
        super(context, R.style.topic_search_dialog);
        Window win = getWindow();
        // Setting the status and navigation bar colors needs API 21, so older devices keep the
        // style's default bars.
        if (Build.VERSION.SDK_INT >= 21) {
            // draw behind transparent system bars
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(Color.TRANSPARENT);
            win.setNavigationBarColor(Color.TRANSPARENT);
        }
        WindowManager.LayoutParams params = win.getAttributes();
        // The width is the truncated int of 70% of Variable.WIDTH, so 1080 gives 756. The height
        // is the full Variable.HEIGHT.
        params.width = (int) (Variable.WIDTH * 0.7);
        params.height = Variable.HEIGHT;
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        win.setAttributes(params);
        win.setWindowAnimations(R.style.topic_search_anim);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public void bindViews(List<SelectionDialogBean> leftData, List<SelectionDialogBean> rightData, boolean allowMutilSelection) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.list_selection, null);
        // The content has to be set before the findViewById calls below, because Dialog looks
        // views up in its content view.
        setContentView(v);

        selection_complete = findViewById(R.id.selection_complete);
        selection_reset = findViewById(R.id.selection_reset);
        selection_top_rl = findViewById(R.id.selection_top_rl);
        selection_top_rl2 = findViewById(R.id.selection_top_rl2);
        selection_close_iv = findViewById(R.id.selection_close_iv);
        selection_close_iv2 = findViewById(R.id.selection_close_iv2);
        selection_recyclerview = findViewById(R.id.selection_recyclerview);
        selection_recyclerview2 = findViewById(R.id.selection_recyclerview2);
        selection_center_line = findViewById(R.id.selection_center_line);
        selection_button_ll = findViewById(R.id.selection_button_ll);
        // The new lists start expanded, so the header flags start from expanded too.
        isClicked = false;
        isClicked2 = false;

        // Both lists share the same single- or multi-selection mode taken from
        // allowMutilSelection.
        adapter = new SelectionDialogAdapter(getContext(), allowMutilSelection);
        adapter2 = new SelectionDialogAdapter(getContext(), allowMutilSelection);
        selection_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        selection_recyclerview.setAdapter(adapter);
        // With nested scrolling off, the lists do not dispatch their scrolls as nested scroll
        // events to an enclosing scrolling parent.
        selection_recyclerview.setNestedScrollingEnabled(false);
        selection_recyclerview2.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        selection_recyclerview2.setAdapter(adapter2);
        selection_recyclerview2.setNestedScrollingEnabled(false);

        // Runs after every view lookup, since each handler is attached to a view found above and
        // reads the adapters created just before.
        setListener();

        // A null or empty list leaves that adapter with no data, so its section shows only the
        // header.
        if (leftData != null && leftData.size() > 0) {
            adapter.appendData(leftData);
        }
        if (rightData != null && rightData.size() > 0) {
            adapter2.appendData(rightData);
        }
    }

    private void setListener() {
        selection_top_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each header click flips between collapsed and expanded. The first click hides
                // the list because the flag starts false, matching the expanded state.
                if (!isClicked) {
                    selection_recyclerview.setVisibility(View.GONE);
                    selection_close_iv.setImageResource(R.drawable.btn_pulldown);
                    isClicked = true;
                } else {
                    selection_recyclerview.setVisibility(View.VISIBLE);
                    selection_close_iv.setImageResource(R.drawable.btn_expand);
                    isClicked = false;
                }
            }
        });
        selection_top_rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClicked2) {
                    selection_recyclerview2.setVisibility(View.GONE);
                    selection_close_iv2.setImageResource(R.drawable.btn_pulldown);
                    isClicked2 = true;
                } else {
                    selection_recyclerview2.setVisibility(View.VISIBLE);
                    selection_close_iv2.setImageResource(R.drawable.btn_expand);
                    isClicked2 = false;
                }
            }
        });
        selection_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left list's result and then the right list's are passed to onComplete
                // together in params.
                String params = adapter.complete() + adapter2.complete();
                // The dialog is dismissed even when no listener is set, so the result is simply
                // dropped.
                if (onDialogClickListener != null)
                    onDialogClickListener.onComplete(params);
                dismiss();
            }
        });
        selection_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the selections are cleared. Collapsed sections stay collapsed and the
                // dialog stays open.
                adapter.reset();
                adapter2.reset();
                if (onDialogClickListener != null)
                    onDialogClickListener.onReset();
            }
        });
    }

    public interface OnDialogClickListener {
        void onComplete(String params);

        void onReset();
    }
}
