/*
 * Hosts the subscribe component inside a RecyclerView of plain text rows. The component class is
 * loaded by name through its static getInstance(Context). It is then set up with the harvest5
 * module data, a params string, the host's adapter and the host's row list. The list keeps Object
 * rows: a String row shows as a padded TextView (view type 0), and a View row shows as the comp
 * view itself (view type 1). onCreateViewHolder reads the comp field, so comp must be assigned
 * before the list first lays out; onCreate assigns it before it sets the list as the content view.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An example host for the subscribe strip (CompSubscribeStyle1), which only lists of other modules
 * show: a list of the harvest5 module that builds the component by its class name and puts it
 * among its rows, as such a list does. The start opens it with -Dentry=订阅号条.
 */
public class CompSubscribeHost extends Activity {

    static final String ENTRY = "订阅号条";

    CompSubscirbeBase comp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host itself adds only strings; the component also receives this list through
        // setDataList, so any View row has to come from there.
        final ArrayList<Object> rows = new ArrayList<Object>(Arrays.asList("列表第一行", "列表第二行", "列表第三行"));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return rows.size();
            }

            @Override
            public int getItemViewType(int position) {
                // Any row that is a View gets type 1, and every other row gets type 0.
                return rows.get(position) instanceof View ? 1 : 0;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Type 1 holders all wrap the single comp instance rather than a newly made view.
                View view = comp;
                if (viewType == 0) {
                    view = new TextView(parent.getContext());
                    view.setPadding(Util.toDip(12), Util.toDip(12), Util.toDip(12), Util.toDip(12));
                }
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Only text rows are bound; the comp row needs no binding from the host.
                if (holder.itemView instanceof TextView) {
                    ((TextView) holder.itemView).setText((String) rows.get(position));
                }
            }
        };
        try {
            // The class is found at run time by its name, and any reflective failure is rethrown
            // as IllegalStateException, so onCreate fails at once.
            comp = (CompSubscirbeBase) Class.forName("com.zenbefen.android.factory.comp.CompSubscribeStyle1")
                    .getMethod("getInstance", Context.class).invoke(null, this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        comp.setModule_data(ConfigureUtils.getModuleData("harvest5"));
        comp.setParams("示例列表");
        comp.setAdapter(adapter);
        comp.setDataList(rows, comp);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // comp is already set by this point, so when the list lays out, View rows can use it.
        setContentView(list);
    }
}
