/*
 * Builds the guide as a plain ListView in onCreateView and fills its adapter through loadProgram;
 * besides the list, the reply gives channel_name when none was passed in and, while isFirst, the
 * index "now" of the programme now on. Only day 0 marks a now position in the adapter. A tap goes
 * to playProgram, which marks the row and tells mListener what to play and which text to show, so
 * setLiveInteractiveListener has to be called for taps and the first marking to reach the live
 * page. The url, the request helper and the event's sign all come from the base class.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenbefen.android.factory.adapter.ModMixMediaStyle11LiveProgramAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.MixMedia11Bean;
import com.zenbefen.android.factory.interfaces.MixMediaListener;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * A channel's programme guide for one day (0: today), from the "program" api. A tap on a replay
 * plays its stream, on the programme now on the live stream; both go to the listener with the
 * programme's name. Once the guide is loaded its adapter goes to the player as "refreshDrama".
 */
public class ModMixMediaStyle11LiveProgramFragment extends BaseFragment {

    /**
     * channelName may come in empty and is then taken from the reply's channel_name.
     */
    private String channelName, channelId;
    /**
     * day is 0 for today and goes into the url as is; nowPosition is the index of the programme
     * now on, from the constructor or the reply, and -1 when there is none.
     */
    private int day, nowPosition;
    /** Whether the programme now on is the one that plays, to be marked once the guide arrives. */
    private boolean isFirst;
    private MixMediaListener mListener;
    private ListView listView;
    private ModMixMediaStyle11LiveProgramAdapter adapter;

    /**
     * The last flag is not used by this style.
     */
    public ModMixMediaStyle11LiveProgramFragment(Map<String, String> module_data, String channelName, String channelId,
                                                 int day, int nowPosition, boolean isFirst, boolean unused) {
        // module_data is the base class's field, which the adapter is built with in onCreateView.
        this.module_data = module_data;
        this.channelName = channelName;
        this.channelId = channelId;
        this.day = day;
        this.nowPosition = nowPosition;
        this.isFirst = isFirst;
    }

    /**
     * For the system's recreation of the live page, which then builds its guide afresh.
     */
    public ModMixMediaStyle11LiveProgramFragment() {
    }

    public void setLiveInteractiveListener(MixMediaListener listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new list and adapter are made each time the view is built, and loadProgram then fills
        // them.
        listView = new ListView(mContext);
        listView.setBackgroundColor(0xffffffff);
        adapter = new ModMixMediaStyle11LiveProgramAdapter(mContext, module_data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playProgram(position);
            }
        });
        loadProgram();
        return mContentView = listView;
    }

    private void loadProgram() {
        String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channelId + "&day=" + day;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The reply can arrive after the fragment has left its activity, and is then
                // dropped.
                if (getActivity() == null) {
                    return;
                }
                // The list is parsed first, but it is shown only if the reply is also a JSON
                // object; otherwise the method returns and the guide stays as it was.
                ArrayList<MixMedia11Bean> list = MixMediaJsonParse.getProgramList(response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (Util.isEmpty(channelName)) {
                        channelName = obj.optString("channel_name");
                    }
                    if (isFirst) {
                        // Without a "now" key the default -1 applies, and nothing is marked below.
                        nowPosition = obj.optInt("now", -1);
                    }
                } catch (Exception e) {
                    return;
                }
                adapter.clearData();
                // Other days get -1, so no row there counts as now and every tap on them plays a
                // replay.
                adapter.setNowPosition(day == 0 ? nowPosition : -1);
                adapter.appendData(list);
                // With now 3 and 10 programmes, row 3 is marked, scrolled to and reported; with
                // now 10 or -1 nothing is marked and isFirst stays set for the next load. Clearing
                // isFirst keeps a later load from selecting the row again.
                if (isFirst && nowPosition >= 0 && nowPosition < list.size()) {
                    isFirst = false;
                    adapter.setSelectPosition(nowPosition);
                    listView.setSelection(nowPosition);
                    if (mListener != null) {
                        mListener.setProgramText(channelName, list.get(nowPosition).getProgram());
                    }
                }
                // Posted after every successful load, reloads included.
                EventUtil.getInstance().post(sign, "refreshDrama", adapter);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The toast needs the fragment still attached, for getString, and a connected
                // network.
                if (getActivity() != null && Util.isConnected()) {
                    CustomToast.showToast(mContext, getString(R.string.error_connection), 0);
                }
            }
        });
    }

    /**
     * The programme now on plays live, one before it its replay; one not yet on gives a toast.
     */
    private void playProgram(int position) {
        // A row whose video is empty is left unmarked, so the selection stays on the row marked
        // before.
        MixMedia11Bean bean = (MixMedia11Bean) adapter.getItem(position);
        if (Util.isEmpty(bean.getVideo())) {
            CustomToast.showToast(mContext, getString(R.string.mixmedia11_program_not_started), 0);
            return;
        }
        adapter.setSelectPosition(position);
        // Without a listener the row is marked but nothing plays and no text changes.
        if (mListener == null) {
            return;
        }
        // Only the row equal to the adapter's now position gets a live PlayBean carrying the
        // channel id; every other row goes to the listener as a plain url.
        if (position == adapter.getNowPosition()) {
            PlayBean playBean = new PlayBean();
            playBean.setCanplay(true);
            playBean.setLive(true);
            playBean.setM3u8(bean.getVideo());
            playBean.setId(channelId);
            mListener.loadVideoHandler(playBean, null);
        } else {
            mListener.loadVideoHandler(bean.getVideo(), null);
        }
        // The text follows whichever stream was just handed over, with the channel name as loaded
        // or passed in.
        mListener.setProgramText(channelName, bean.getProgram());
    }
}
