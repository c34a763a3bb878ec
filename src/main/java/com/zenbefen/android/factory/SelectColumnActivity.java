/*
 * Lets the user walk a tree of tags level by level, search within the current level, tick several
 * tags and hand the picked ids and name paths back to another screen through an EventUtil event.
 * onCreate reads the extras, seeds a root entry with id "0", binds the views and requests that
 * level. Entering a tag or tapping a breadcrumb entry changes columns, current_column_id and key
 * together, then shows the list cached in map under key or requests it. Typed search text adds a
 * name filter to the request and hides the breadcrumb. Confirm and save post the adapter's ids
 * with the names list, cancel posts empty lists, and an action_choose_column_close event finishes
 * the screen.
 */
package com.zenbefen.android.factory;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.tuji.adapter.SelectColumnAdapter;
import com.zenbefen.android.factory.tuji.bean.SelectColumnBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectColumnActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {
    private RelativeLayout column_title_rl;
    private RelativeLayout column_show_ll;
    private HorizontalScrollView column_hs;
    private LinearLayout column_hs_layout;
    private RecyclerViewLayout recyclerview;
    private LinearLayout.LayoutParams params;
    private TextView column_selected_count;
    private SelectColumnAdapter adapter;
    private LinearLayout ll_confrim;
    private int textColor = 0xffa7abb1;
    private int linkColor = 0xff7ba4f9;
    /**
     * Cache of loaded levels, keyed by getKey ("depath-id"). Only unfiltered, non-empty results
     * are stored, so searches never overwrite a level.
     */
    private Map<String, List<SelectColumnBean>> map = new HashMap<>();

    /**
     * Cache key of the level now on screen; the response handlers in onLoadMore compare against it
     * to drop answers for a level the user has left.
     */
    private String key;

    /**
     * 当前选中的 column_id
     */
    private String current_column_id;
    /**
     * Breadcrumb path from the root entry to the current level; addTitleColumn draws it and builds
     * title_name from every entry after the root.
     */
    private List<SelectColumnBean> columns;

    private EditText header_search_edit;
    private String search_text;

    private TextView menu_save;

    private LinearLayout ll_selecte_column;

    private TextView tv_confrim;
    private TextView tv_cancel;
    private String chooseColumnType;
    /**
     * Static, so the value read by the latest onCreate is shared with every instance of this
     * activity.
     */
    private static String modelType = "";
    private String type;

    /**
     * Menu ids handed to the action bar in initActionBar and matched in onMenuClick.
     */
    public final static int cancel = 1;
    public final static int save = 2;

    private String title_name = "";
    /**
     * Number of ticked tags shown as "N个"; it starts at the number of preselected ids and is
     * clamped at zero in the count callback.
     */
    private int count = 0;

    /**
     * Comma-joined path strings of the ticked tags, such as "A,B,C", kept in step with count by
     * the count callback.
     */
    private ArrayList<String> names = new ArrayList<>();

    /**
     * Passed to the adapter; stays -1 when the MaxCount extra is absent.
     */
    private int max_count = -1;

    private ArrayList<String> access_ids = new ArrayList<>();
    private ArrayList<String> access_names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtil.getInstance().register(this);
        type = bundle.getString(Constants.Type);
        max_count = bundle.getInt(Constants.MaxCount, -1);
        chooseColumnType = bundle.getString("ChooseColumnType");
        modelType = bundle.getString("ModelType");
        access_ids = bundle.getStringArrayList(Constants.selectColumnIds);
        setContentView(R.layout.select_column_main);
        initDialogSize();
        iniData();
        bindView();
        // Runs after bindView because bindView writes "0个" into the counter; this overwrites it
        // with the preselected count. count comes from the id list while names only gets whatever
        // name list came with it.
        if (access_ids != null && access_ids.size() > 0) {
            access_names = bundle.getStringArrayList(Constants.selectColumnNames);
            if (access_names != null && access_names.size() > 0) {
                names.addAll(access_names);
            }
            count = access_ids.size();
            column_selected_count.setText(count + "个");
        }
        // First request is for the root level: column id "0" and key "1-0", with no search text.
        onLoadMore(recyclerview, true);
        addTitleColumn();
        setListener();
    }

    protected void initDialogSize() {
    }

    /**
     * Seeds the breadcrumb with a root entry named "栏目", id "0" and depath "1", so the first key
     * is "1-0".
     */
    private void iniData() {
        columns = new ArrayList<>();
        current_column_id = "0";
        SelectColumnBean columnBean = new SelectColumnBean();
        columnBean.setName("栏目");
        columnBean.setId(current_column_id);
        columnBean.setDepath("1");
        key = getKey(columnBean);
        columns.add(columnBean);
    }

    /**
     * For depath "2" and id "15" this gives "2-15".
     */
    private String getKey(SelectColumnBean selectColumnBean) {
        return selectColumnBean.getDepath() + "-" + selectColumnBean.getId();
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean != null && !TextUtils.isEmpty(eventBean.action)) {
            // Another screen can close this one by posting action_choose_column_close.
            if (TextUtils.equals(Constants.action_choose_column_close, eventBean.action)) {
                finish();
            }
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Replaces the base menu with two text items: cancel on the left with id 1 and "发布" as a
        // menu with id 2, both in the configured navBarTitleColor.
        actionBar.removeAllMenu();
        actionBar.setTitle("选择标签");
        TextView menu_cancle = new TextView(mContext);
        menu_cancle.setText(Util.getString(mContext, R.string.app_cancel));
        menu_cancle.setTextSize(17);
        menu_cancle.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#ffffff"));
        menu_cancle.setPadding(Util.dip2px(13), Util.dip2px(13), Util.dip2px(13), Util.dip2px(13));
        actionBar.addLeftView(cancel, menu_cancle, false);

        menu_save = new TextView(mContext);
        menu_save.setText("发布");
        menu_save.setPadding(Util.dip2px(13), Util.dip2px(13), Util.dip2px(13), Util.dip2px(13));
        menu_save.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#ffffff"));
        menu_save.setTextSize(17);
        actionBar.addMenu(save, menu_save, false);
    }

    @Override
    public void onMenuClick(int mid, View view) {
        switch (mid) {
            case cancel:
                finish();
                break;
            // Same result as the bottom confirm button: ids from the adapter under DATA, path
            // names under "extra", and the caller's ChooseColumnType so the receiver can tell
            // which picker answered.
            case save:
                List<String> ids = adapter.getIds();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(Constants.DATA, (ArrayList<String>) ids);
                bundle.putStringArrayList("extra", names);
                bundle.putString("ChooseColumnType", chooseColumnType);
                EventUtil.getInstance().post("chooseColumn", Constants.action_choose_column, bundle);
                finish();
                break;
            default:
                super.onMenuClick(mid, view);
                break;
        }
    }

    private void setListener() {
        column_show_ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Nothing to list while no tag is ticked.
                if (count == 0)
                    return;
                List<String> ids = adapter.getIds();
                Bundle bundle = new Bundle();
                // Unlike the confirm path, ids go under "extra" and names under DATA for the
                // SelectColumnList screen.
                bundle.putStringArrayList("extra", (ArrayList<String>) ids);
                bundle.putStringArrayList(Constants.DATA, names);
                bundle.putString("ChooseColumnType", chooseColumnType);
                Log.i("TAG","DADKADA"+modelType);
                if ("ReleaseManuscripts".equals(modelType)) {
                    bundle.putString("Manuscript", "ReleaseManuscripts");
                }
                Go2Util.startDetailActivity(mContext, "SelectColumnList", "SelectColumnList", null, bundle);
            }
        });

        adapter.setOnItemClickListener(new SelectColumnAdapter.OnItemClickListener() {
            @Override
            public void enter(SelectColumnBean bean) {
                // Clearing the field can fire afterTextChanged and so starSearch(""), which may
                // start a request for the old level; the key check in onLoadMore keeps that answer
                // off screen once key has moved on.
                header_search_edit.setText("");
                search_text = "";

                if (bean != null) {
                    columns.add(bean);
                    current_column_id = bean.getId();
                    key = getKey(bean);
                    // A level visited before is shown from the cache with no network call.
                    List<SelectColumnBean> temp_list = map.get(key);
                    if (temp_list != null) {
                        setData2View(temp_list);
                    } else {
                        onLoadMore(recyclerview, true);
                    }

                    addTitleColumn();
                }
            }

            @Override
            public void count(SelectColumnBean bean, boolean add_reduce) {
                String name_f = "";
                // The stored name is the breadcrumb path plus the tag, e.g. breadcrumb 栏目 > A > B
                // with tag C gives "A,B,C"; unticking removes the first equal string, so it only
                // matches when made under the same path.
                if (!TextUtils.isEmpty(title_name)) {
                    name_f = title_name + "," + bean.getName();
                } else {
                    name_f = bean.getName();
                }

                if (add_reduce) {
                    count++;
                    names.add(name_f);
                } else {
                    count--;
                    names.remove(name_f);
                }

                if (count < 0)
                    count = 0;
                column_selected_count.setText(count + "个");
                // The confirm text is highlighted only while something is ticked; cancel keeps the
                // unchecked color either way.
                if (count > 0) {
                    tv_confrim.setTextColor(Util.getColor(mContext, R.color.app_main_color));
                    tv_cancel.setTextColor(Util.getColor(mContext, R.color.app_text_second_unckeck));
                } else {
                    tv_cancel.setTextColor(Util.getColor(mContext, R.color.app_text_second_unckeck));
                    tv_confrim.setTextColor(Util.getColor(mContext, R.color.app_text_second_unckeck));
                }
            }
        });

        header_search_edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key events arrive for both press and release, but starSearch returns early on
                // text equal to the last search, so one Enter starts one search; returning false
                // lets the key take its normal effect.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (!TextUtils.isEmpty(header_search_edit.getText().toString())) {
                        starSearch(header_search_edit.getText().toString());
                    }
                }

                return false;
            }
        });

        header_search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field drops the filter and returns to the plain list of the current
                // level.
                if (TextUtils.isEmpty(header_search_edit.getText().toString())) {
                    starSearch("");
                }
            }
        });

        tv_cancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Cancel answers with empty lists so the receiver ends up with no selection,
                // rather than just closing.
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(Constants.DATA, new ArrayList<String>());
                bundle.putStringArrayList("extra", new ArrayList<String>());
                bundle.putString("ChooseColumnType", chooseColumnType);
                EventUtil.getInstance().post("chooseColumn", Constants.action_choose_column, bundle);
                finish();
            }
        });

        tv_confrim.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                List<String> ids = adapter.getIds();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(Constants.DATA, (ArrayList<String>) ids);
                bundle.putStringArrayList("extra", names);
                bundle.putString("ChooseColumnType", chooseColumnType);
                EventUtil.getInstance().post("chooseColumn", Constants.action_choose_column, bundle);
                finish();
            }
        });

    }

    /**
     * Hides the keyboard every time, then does nothing more if the text equals the last search.
     * Empty text shows the breadcrumb again and restores the current level from the cache or the
     * network; other text hides the breadcrumb and requests the current column filtered by name.
     */
    private void starSearch(String search_text) {
        Util.hideSoftInput(header_search_edit);
        if (TextUtils.equals(this.search_text, search_text)) {
            return;
        }
        this.search_text = search_text;
        if (TextUtils.isEmpty(search_text)) {
            Util.setVisibility(column_title_rl, View.VISIBLE);
            List<SelectColumnBean> temp_list = map.get(key);
            if (temp_list != null) {
                setData2View(temp_list);
            } else {
                onLoadMore(recyclerview, true);
            }
        } else {
            Util.setVisibility(column_title_rl, View.GONE);
            onLoadMore(recyclerview, true);
        }
    }

    private void bindView() {
        header_search_edit = findViewById(R.id.common_search_edt);
        column_title_rl = findViewById(R.id.column_title_rl);
        column_hs = findViewById(R.id.column_hs);
        column_hs_layout = findViewById(R.id.column_hs_layout);

        recyclerview = findViewById(R.id.recyclerview);
        params = (LinearLayout.LayoutParams) recyclerview.getLayoutParams();


        column_show_ll = findViewById(R.id.column_show_ll);
        column_selected_count = findViewById(R.id.column_selected_count);

        ll_confrim = findViewById(R.id.ll_confrim);
        tv_confrim = findViewById(R.id.tv_confrim);
        tv_cancel = findViewById(R.id.tv_cancel);

        column_selected_count.setTextColor(getResources().getColor(R.color.app_main_color));
        column_selected_count.setText("0个");

        // The adapter starts from the preselected ids and the limit; it gets an empty list so the
        // view has a data set before the first response.
        adapter = new SelectColumnAdapter(mContext, access_ids, max_count);
        adapter.appendData(new ArrayList<SelectColumnBean>());
        recyclerview.setAdapter(adapter);
        recyclerview.setListLoadCall(this);
        // Pull-to-load and pull-to-refresh are off, so every request comes from explicit
        // onLoadMore calls.
        recyclerview.setPullLoadEnable(false);
        recyclerview.setPullRefreshEnable(false);

        // In ReleaseManuscripts mode the bottom confirm/cancel bar replaces the action bar and its
        // "发布" item.
        if (TextUtils.equals(modelType, "ReleaseManuscripts")) {
            ll_confrim.setVisibility(View.VISIBLE);
            menu_save.setVisibility(View.INVISIBLE);
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        }

        // Preselected ids count as a selection, so confirm starts highlighted.
        if (access_ids != null && access_ids.size() > 0) {
            tv_cancel.setTextColor(Util.getColor(mContext, R.color.app_text_second_unckeck));
            tv_confrim.setTextColor(Util.getColor(mContext, R.color.app_main_color));
        } else {
            tv_cancel.setTextColor(Util.getColor(mContext, R.color.app_text_second_unckeck));
            tv_confrim.setTextColor(Util.getColor(mContext, R.color.app_text_second_unckeck));
        }
    }

    /**
     * Always clears first and always calls showData, so an empty list still replaces whatever was
     * shown. The adapter gets the search text with each list.
     */
    private void setData2View(List<SelectColumnBean> list) {
        adapter.clearData();
        adapter.setSearchText(search_text);
        if (list != null && list.size() > 0) {
            recyclerview.setPullLoadEnable(false);
            adapter.appendData((ArrayList<SelectColumnBean>) list);
        }
        recyclerview.showData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    private String onLoadUrl;

    @Override
    public void onLoadMore(RecyclerListener xListLayout, final boolean isRefresh) {
        // The URL is the configured "tags" path plus "/" + column id + "?", then filters as
        // "&key=value"; e.g. type "video", column "15" and search text "新" give
        // ".../15?&type=vod&name=" followed by the percent-encoded text from Uri.encode.
        onLoadUrl = ConfigureUtils.getUrl(ConfigureUtils.getMultiValue(api_data, "tags", "") + "/" + current_column_id + "?");
        if (TextUtils.equals("tuji", type)) {
            onLoadUrl = onLoadUrl + "&type=tuji";
        } else if (TextUtils.equals("video", type)) {
            onLoadUrl = onLoadUrl + "&type=vod";
        } else if (TextUtils.equals("draft", type)) {
            onLoadUrl = onLoadUrl + "&type=news";
        }
        if (!TextUtils.isEmpty(search_text)) {
            onLoadUrl = onLoadUrl + "&name=" + Uri.encode(search_text);
        }
        // The column and search this request is for; an answer that comes back after the user
        // has moved on is cached but not shown.
        final String loadUrl = onLoadUrl;
        final String loadKey = key;
        final String loadSearch = search_text;
        mDataRequestUtil.request(onLoadUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The raw response is stored in fdb under its URL before the stale check, so even
                // an answer that is not shown can serve as the offline copy later.
                List<SelectColumnBean> list = parseColumnData(response);
                if (!TextUtils.isEmpty(response)) {
                    Util.save(fdb, DBListBean.class, response, loadUrl);
                }
                if (!TextUtils.equals(loadKey, key) || !TextUtils.equals(loadSearch, search_text)) {
                    return;
                }

                setData2View(list);

                // Filtered results and empty lists are not put in map.
                if (TextUtils.isEmpty(search_text) && list != null && list.size() > 0) {
                    map.put(key, list);
                }
                DialogUtil.dismissProgress();
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                DialogUtil.dismissProgress();
                // Offline fallback: only when there is no connection, the call was a refresh and
                // the user is still on the same level and search. The saved copy under the same
                // URL is parsed and shown if it has items; it is not added to map.
                if (!Util.isConnected() && isRefresh && TextUtils.equals(loadKey, key) && TextUtils.equals(loadSearch, search_text)) {
                    DBListBean table = Util.find(fdb, DBListBean.class, loadUrl);
                    List<SelectColumnBean> list = new ArrayList<>();
                    if (table != null) {
                        String response = table.getData();
                        Log.i("TAG", "response:" + response);
                        if (!TextUtils.isEmpty(response)) {
                            list = parseColumnData(response);
                        }
                        if (list != null && list.size() > 0) {
                            Log.i("TAG", "ITEM" + list.size());
                            adapter.clearData();
                            adapter.appendData((ArrayList<SelectColumnBean>) list);
                            recyclerview.showData(true);
                        }
                    }
                }
            }
        });
    }


    /**
     * Rebuilds the breadcrumb strip from columns and recomputes title_name from every entry after
     * the root, e.g. [栏目, A, B] gives "A,B". Each entry is wired to updateColumnTag with its own
     * index.
     */
    private void addTitleColumn() {
        column_hs_layout.removeAllViews();
        title_name = "";
        for (int i = 0; i < columns.size(); i++) {
            String name = columns.get(i).getName();
            if (i != 0) {
                if (i == 1) {
                    title_name = name;
                } else {
                    title_name = title_name + "," + name;
                }
            }
            TextView textView;
            // The last entry, the current level, uses textColor and the flag false; every ancestor
            // above it uses linkColor and the flag true.
            if (columns.size() == 1 || i == (columns.size() - 1)) {
                textView = adapter.getTextView(mContext, textColor, false, name);
            } else {
                textView = adapter.getTextView(mContext, linkColor, true, name);
            }
            column_hs_layout.addView(textView);
            final int finalI = i;
            textView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    updateColumnTag(finalI);
                }
            });
        }
    }

    /**
     * Jumps back to breadcrumb entry position. For [栏目, A, B] and position 1 the path becomes [栏目,
     * A] and key becomes A's key. The search is cleared and the level is shown from the cache or
     * requested, then the strip is redrawn.
     */
    private void updateColumnTag(int position) {
        search_text = "";
        header_search_edit.setText("");
        // subList returns a view over the old list, so later adds in enter go through it into the
        // backing list.
        columns = columns.subList(0, position + 1);
        current_column_id = columns.get(position).getId();
        key = getKey(columns.get(position));
        List<SelectColumnBean> temp_list = map.get(key);
        if (temp_list != null) {
            setData2View(temp_list);
        } else {
            onLoadMore(recyclerview, true);
        }
        addTitleColumn();
    }

    private void scroll() {
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                column_hs.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 200);
    }

    /**
     * Reads the "data" array and maps each object's fields onto a bean, with tag_name used for
     * both name and fname. Never returns null: an empty response gives an empty list, and a parse
     * error keeps the items read before it.
     */
    private List<SelectColumnBean> parseColumnData(String response) {
        List<SelectColumnBean> listBeans = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray array = jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    SelectColumnBean bean = new SelectColumnBean();
                    JSONObject beanObject = array.getJSONObject(i);
                    bean.setId(JsonUtil.parseJsonBykey(beanObject, "id"));
                    bean.setName(JsonUtil.parseJsonBykey(beanObject, "tag_name"));
                    bean.setFid(JsonUtil.parseJsonBykey(beanObject, "fid"));
                    bean.setFname(JsonUtil.parseJsonBykey(beanObject, "tag_name"));
                    bean.setChilds(JsonUtil.parseJsonBykey(beanObject, "childs"));
                    bean.setDepath(JsonUtil.parseJsonBykey(beanObject, "depath"));
                    bean.setIs_last(JsonUtil.parseJsonBykey(beanObject, "is_last"));
                    bean.setSite_id(JsonUtil.parseJsonBykey(beanObject, "site_id"));
                    bean.setOrder_id(JsonUtil.parseJsonBykey(beanObject, "order_id"));

                    listBeans.add(bean);
                }
            }
        } catch (Exception e) {

        }
        return listBeans;
    }
}
