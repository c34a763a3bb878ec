package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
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
        final ArrayList<Object> rows = new ArrayList<Object>(Arrays.asList("列表第一行", "列表第二行", "列表第三行"));
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return rows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                return rows.get(position) instanceof View ? 1 : 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (rows.get(position) instanceof View) {
                    return (View) rows.get(position);
                }
                TextView text = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
                text.setPadding(Util.toDip(12), Util.toDip(12), Util.toDip(12), Util.toDip(12));
                text.setText((String) rows.get(position));
                return text;
            }
        };
        try {
            comp = (CompSubscirbeBase) Class.forName("com.zenbefen.android.factory.comp.CompSubscribeStyle1")
                    .getMethod("getInstance", Context.class).invoke(null, this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        comp.setModule_data(ConfigureUtils.getModuleData("harvest5"));
        comp.setParams("示例列表");
        comp.setAdapter(adapter);
        comp.setDataList(rows, comp);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        setContentView(list);
    }
}
