/*
 * Shows one live topic as a header (picture, title, author, date, brief) above a paged list of
 * thread entries loaded from the "tuwenol_thread" API. On a refresh with an empty list, a cached
 * first page is shown at once and the network result then replaces it. List rows send play, pause
 * and stop messages through record_handler, which is handed to the adapter; the handler drives a
 * single MediaPlayer. Follow state is fetched by checkForWard, toggled by forWard, and mirrored in
 * isFroWard and the favor icon. A "freshList" event with a new sort order, or an upload-success
 * broadcast, reloads the list. The receiver and bus registrations made in onCreateView are undone
 * in onDestroy.
 */
package com.zenbefen.android.factory.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModSpotDefaultDetailAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle13.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Spot13LiveFragment extends BaseFragment implements DataLoadListener {

	private ListViewLayout listView;
	private ModSpotDefaultDetailAdapter adapter;
	private SpotBean spotBean;

	private LinearLayout spot2_detail_img_layout;
	private TextView spot2_detail_content_tv, spot2_detail_live_source, spot2_detail_live_time, spot2_detail_theme;
	private TextView spot2_live_btn;
	private RelativeLayout spot2_detail_live_tab_view;
	private ImageView spot2_live_favor;
	private Spot2LiveReceiver receiver;
	private String play;
	/**
	 * Created without a Looper, so it runs on the thread that built the fragment. msg.obj carries
	 * the record URL and msg.arg1 the row position, which playRecord hands to the completion
	 * callback. The play field only records the last action taken.
	 */
	private Handler record_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case STATE_PLAY:
					String record_url_play = msg.obj + "";
					int position_play = msg.arg1;
					try {
						// Errors from playRecord are dropped, so play becomes "play" only when
						// playRecord returns normally.
						playRecord(record_url_play, position_play);
						play = "play";
					} catch (Exception e) {
					}
					break;
				case STATE_PLAYING:
					// Resumes the existing player where it paused. With no player yet, it falls
					// back to the same fresh start as STATE_PLAY.
					if (player != null) {
						player.start();
						play = "playing";
					} else {
						String record_url_playing = msg.obj + "";
						int position_playing = msg.arg1;
						try {
							playRecord(record_url_playing, position_playing);
							play = "play";
						} catch (Exception e) {
						}
					}
					break;
				case STATE_PAUSE:
					if (player != null) {
						player.pause();
						play = "pause";
					}
					break;
				// Stop is a pause plus a rewind to zero. The player is kept, so a later
				// STATE_PLAYING restarts from the beginning without re-preparing.
				case STATE_STOP:
					if (player != null) {
						player.pause();
						player.seekTo(0);
						play = "pause";
					}
					break;
			}
			super.handleMessage(msg);
		}

	};
	// 景区直播播放器
	private MediaPlayer player = null;
	/**
	 * True when the last check or forward response said the user follows this topic. It decides
	 * between the "ignore" and "focus" operations and picks the favor icon.
	 */
	private boolean isFroWard = false;

	private String topic_id;
	public Spot13LiveFragment() {
	}

	/**
	 * module_data is a field of BaseFragment. contenSortType false makes every list request add
	 * "&order_by=asc".
	 */
	public Spot13LiveFragment(Map<String, String> module_data, String topic_id, boolean contenSortType) {
		this.module_data = module_data;
		this.topic_id = topic_id;
		this.contenSortType = contenSortType;
	}

	/**
	 * The topic may arrive before the pager has built this page; its view then shows it once made.
	 */
	public void setSpotBean(SpotBean spotBean) {
		this.spotBean = spotBean;
		if (listView != null) {
			setData2View();
		}
	}

	/**
	 * Set from the topic's manage flag ("1" means true) and passed to the adapter with each page.
	 */
	private boolean isManage;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is built once and reused on later calls. Order matters: assignViews creates
		// listView, which initHeaderView attaches to, and setData2View needs both the header views
		// and the adapter.
		if (mContentView == null) {
			mContentView = LayoutInflater.from(mContext).inflate(R.layout.spot2_live_layout, null);
			assignViews();
			initHeaderView();
			setListener();
			registerBroadCast();
			EventUtil.getInstance().register(this);
			LoginUtil.getInstance(mContext).register(this);
			setData2View();
		}
		// A reused view may still hang on its old container. A view can have only one parent, so
		// it is detached before being returned.
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		return mContentView;
	}

	private void registerBroadCast() {
		// The null check keeps a second registration from happening; onDestroy unregisters and
		// clears the field.
		if (receiver == null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("Spot_Scene_Updata");
			receiver = new Spot2LiveReceiver();
			mContext.registerReceiver(receiver, intentFilter);
		}
	}

	private void assignViews() {
		listView = mContentView.findViewById(R.id.listView);
		listView.setListLoadCall(this);
		listView.setBackgroundColor(Color.WHITE);
		listView.setEmptyText(Util.getString(R.string.no_data));
		listView.setEmptyTextColor("#999999");
		// The adapter gets this fragment's handler, so its play controls act on this fragment's
		// player.
		adapter = new ModSpotDefaultDetailAdapter(record_handler, mContext, module_data, api_data, sign);
		listView.setAdapter(adapter);
		spot2_live_btn = mContentView.findViewById(R.id.spot2_live_btn);
		spot2_live_favor = mContentView.findViewById(R.id.spot2_live_favor);
	}

	private void initHeaderView() {
		View headerView = LayoutInflater.from(mContext).inflate(R.layout.spot2_detail_live_header, null);
		spot2_detail_live_source = headerView.findViewById(R.id.spot2_detail_live_source);
		spot2_detail_live_time = headerView.findViewById(R.id.spot2_detail_live_time);
		spot2_detail_content_tv = headerView.findViewById(R.id.spot2_detail_content_tv);
		spot2_detail_theme = headerView.findViewById(R.id.spot2_detail_theme);
		spot2_detail_img_layout = headerView.findViewById(R.id.spot2_detail_img_layout);
		spot2_detail_live_tab_view = headerView.findViewById(R.id.spot2_detail_live_tab_view);
		listView.setHeaderView(headerView);
	}

	private void setListener() {
		spot2_live_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Without a loaded topic there is nothing to report, so the click does nothing.
				if (spotBean != null) {
					Bundle bundle = new Bundle();
					bundle.putString("tid", spotBean.getId());
					bundle.putString("title", spotBean.getTitle());
					bundle.putString("t_title", spotBean.getTitle());
					bundle.putString("prefx", spotBean.getTopic_prefix());
					// With no user token, a toast is shown first and the login screen opens 500 ms
					// later.
					if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
						CustomToast.showToast(mContext, "请先登录", 100);
						Util.getHandler(mContext).postDelayed(new Runnable() {
							@Override
							public void run() {
                                LoginUtil.getInstance(mContext).goLogin(sign, null);
							}
						}, 500L);
					} else {
						Go2Util.goTo(mContext, Go2Util.join(sign, "SpotReport", null), "", "", bundle);
					}
				}
			}
		});

		spot2_live_favor.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					CustomToast.showToast(mContext, "请先登录", 100);
					Util.getHandler(mContext).postDelayed(new Runnable() {
						@Override
						public void run() {
							LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
								@Override
								public void onLoginSuccess(Context context) {
								}
							});
						}
					}, 500L);
				} else {
					// The operation sent is the opposite of the current state; isFroWard itself
					// only changes when the response arrives.
					if (isFroWard) {
						forWard("ignore");
					} else {
						forWard("focus");
					}
				}
			}
		});
	}

	private void setData2View() {

		if (spotBean != null) {
			isManage = TextUtils.equals("1", spotBean.getTuwenol_manage());
			// Each time a topic is applied, the thread list refreshes from the first page.
			onLoadMore(listView, true);
			// 景区图片维度
			if (spotBean.getIndexPic() != null) {
				// The image takes the screen width less 26 dp. Its height follows the picture's
				// aspect ratio, or 0.6 of the width when the size is unknown. Example: with a 1080
				// px screen and 26 dp = 78 px, the width is 1002. An 800x600 picture gives
				// 1002*600/800 = 751 by integer division; with no size, the height is (int)601.2 =
				// 601.
				int defaultWidth = Variable.WIDTH - Util.toDip(26);
				int defaultHeight = (int) ((Variable.WIDTH - Util.toDip(26)) * 0.6);
				int imageWidth = defaultWidth;
				int imageHeight = defaultHeight;
				int pic_width = spotBean.getIndexPic().getWidth();
				int pic_height = spotBean.getIndexPic().getHeight();
				// A zero width would divide by zero, so both sizes must be positive before the
				// ratio is used.
				if (pic_width > 0 && pic_height > 0) {
					imageHeight = imageWidth * pic_height / pic_width;
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);// 设置长宽
				params.setMargins(0, Util.toDip(0), 0, 0);// 设置边距
				ImageView imageView = new ImageView(mContext);
				imageView.setBackgroundColor(Color.parseColor("#eeeeee"));
				params.gravity = Gravity.CENTER;// 设置居中对齐
				imageView.setLayoutParams(params);// 设置长宽和边距
				ImageLoaderUtil.loadingImg(mContext, imageView, ImageLoaderUtil.setImageLoadMap(spotBean.getIndexPic().getUrl(), ImageLoaderUtil.loading_400, imageWidth, imageHeight, pic_width, pic_height), null);// 填充图片
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Bundle bundle = new Bundle();
						bundle.putSerializable("url", spotBean.getIndexPic().url);
						Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);

					}
				});
				// setData2View can run more than once, so the earlier image is removed rather than
				// stacked.
				if (spot2_detail_img_layout.getChildCount() > 0) {
					spot2_detail_img_layout.removeAllViews();
				}
				spot2_detail_img_layout.addView(imageView);
				spot2_detail_img_layout.setVisibility(View.VISIBLE);
			} else {
				spot2_detail_img_layout.setVisibility(View.GONE);
			}

			Util.setText(spot2_detail_theme, spotBean.getTitle());
			Util.setText(spot2_detail_live_source, spotBean.getUsername());

			String time = "";
			try {
				// create_time is in seconds and is multiplied by 1000 for milliseconds. A value
				// that is not numeric leaves the date empty.
				time = TextUtils.isEmpty(spotBean.getCreate_time()) ? "" : DataConvertUtil.timestampToString(Long.parseLong(spotBean.getCreate_time()) * 1000, "yyyy/MM/dd");
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			Util.setText(spot2_detail_live_time, time);
			Util.setText(spot2_detail_content_tv, spotBean.getBrief());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any audio left over from an earlier visit is stopped on return. The follow state is
		// checked only when a user id exists.
		if (player != null) {
			player.stop();
		}

		if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
			checkForWard();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		if (receiver != null) {
			mContext.unregisterReceiver(receiver);
			receiver = null;
		}
		EventUtil.getInstance().unregister(this);
		LoginUtil.getInstance(mContext).unregister(this);
	}

	public static final int STATE_PLAY = 0;
	public static final int STATE_PLAYING = 1;
	public static final int STATE_PAUSE = 2;
	public static final int STATE_STOP = 3;
	public static final int SORT_REFRESH = 4;

	@Override
	public void onPause() {
		super.onPause();
		if (record_handler != null) {
			// The message is queued, so the pause happens on the handler's next turn; the
			// adapter's play indicators are reset at once.
			record_handler.sendEmptyMessage(STATE_PAUSE);
			if (adapter != null) {
				adapter.resetState();
			}
		}
	}

	/**
	 * Only one player exists at a time: the previous one is released before a new one is built.
	 * prepare() is synchronous and blocks until the source is ready. Setup errors are printed and
	 * the listeners are still attached.
	 */
	private void playRecord(String recordUrl, final int position) throws Exception {
		if (!TextUtils.isEmpty(recordUrl)) {
			if (player != null) {
				player.release();
				player = null;
			}
			player = new MediaPlayer();
			player.reset();
			try {
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setDataSource(recordUrl);
				player.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {

					// Only the current player starts, so a player already replaced by a newer call
					// stays silent.
					if (mp == player) {
						player.start();
					}
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {

					if (adapter != null) {
						// Tells the adapter which row finished so it can update that row's play
						// state.
						adapter.setPlayState(position);
					}

				}
			});
		}

	}

	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {

		// A refresh asks for the first page. Loading more uses the row count as the offset; for
		// example, 10 loaded rows give "&offset=10".
		String param = "";
		if (!isRefresh) {
			param = "&offset=" + adapter.getCount();
		}

		if (!contenSortType) {
			param += "&order_by=asc";
		}

		final String url = ConfigureUtils.getUrl(api_data, "tuwenol_thread") + "&topic_id=" + topic_id + param;
		// The cache is read only for a refresh of an empty list, using the full URL as the key.
		// The network request below runs anyway and overwrites this data.
		if (isRefresh && adapter.getCount() == 0) {
			DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
			if (dbListBean != null) {
				try {
					ArrayList<SpotBean> items = SpotJsonUtil.getSpotDetailList(dbListBean.getData());
					if (items != null && items.size() != 0) {
						adapter.clearData();
						xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
						xListLayout.setRefreshTime(dbListBean.getSave_time());
						adapter.setData(isManage, topic_id, 0);
						adapter.appendData(items);
						xListLayout.showData(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				try {

					// For an invalid response, a refresh empties the list. A load-more shows "no
					// more data" and turns off further paging.
					if (!ValidateHelper.isValidData(mActivity, response)) {
						if (isRefresh) {
							adapter.clearData();
						}

						if (!isRefresh) {
							CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
							xListLayout.setPullLoadEnable(false);// 没有更多数据
						}
						return;
					}
					if (isRefresh) {
						// Only first-page responses are stored, under the same URL key the cache
						// lookup uses.
						Util.save(fdb, DBListBean.class, response, url);
					}

					ArrayList<SpotBean> items = SpotJsonUtil.getSpotDetailList(response);

					if (items == null || items.size() == 0) {
						if (isRefresh) {
							adapter.clearData();
						}
						if (!isRefresh) {
							CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
						}
					} else {
						if (isRefresh) {
							adapter.clearData();
						}
						// The manage flag and topic id are re-applied to the adapter before each
						// batch is appended.
						adapter.setData(isManage, topic_id, 0);
						adapter.appendData(items);
					}

					// Paging stays on only if this batch had at least 5 items. For example, a
					// batch of 3 is treated as the last page.
					xListLayout.setPullLoadEnable(items != null && items.size() >= 5);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// This finally block also runs after the early return for invalid data. The
					// live tab header shows only while the list has rows.
					if (adapter.getCount() == 0) {
						Util.setVisibility(spot2_detail_live_tab_view, View.GONE);
					} else {
						Util.setVisibility(spot2_detail_live_tab_view, View.VISIBLE);
					}
					xListLayout.showData(true);
				}

			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				// Rows already shown stay in place; only the failure state and error message are
				// shown.
				xListLayout.showFailure();
				ValidateHelper.showFailureError(mActivity, error);
			}
		});

	}

	private boolean contenSortType;

	@Override
	public void onEventMainThread(EventBean eventBean) {
		super.onEventMainThread(eventBean);
		if (eventBean != null) {
			if (TextUtils.equals(eventBean.action, "freshList")) {
				// The event object must be a Boolean, or the cast throws. True keeps the default
				// order; false asks for ascending order.
				contenSortType = (boolean) eventBean.object;
				onLoadMore(listView, true);
			}
		}
	}

	private void checkForWard() {

		// When offline, nothing is requested and the icon keeps its current state.
		if (Util.isConnected()) {
			String url = ConfigureUtils.getUrl(api_data, "tuwenol_check_fav") + "&topic_id=" + topic_id;

			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
				@Override
				public void successResponse(String response) {

					if (ValidateHelper.isHogeValidData(mContext, response)) {
						try {
							JSONArray jsonArray = new JSONArray(response);
							JSONObject json = jsonArray.getJSONObject(0);
							// Reads "fav" from the first element of the returned array; "1" means
							// followed. A parse error leaves isFroWard unchanged.
							if (TextUtils.equals("1", JsonUtil.parseJsonBykey(json, "fav"))) {
								isFroWard = true;
							} else {
								isFroWard = false;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// The icon is refreshed even when the response was rejected, using whatever
					// isFroWard already held.
					if (isFroWard) {
						ThemeUtil.setImageResource(mContext, spot2_live_favor, R.drawable.spot_following_on);
					} else {
						ThemeUtil.setImageResource(mContext, spot2_live_favor, R.drawable.spot_following);
					}
				}
			}, null);

		}
	}

	/**
	 * method is "focus" to follow or "ignore" to unfollow. The success callback flips isFroWard
	 * and the icon instead of re-fetching the state.
	 */
	private void forWard(String method) {

		String url = ConfigureUtils.getUrl(api_data, "tuwenol_forward") + "&op=" + method + "&topic_id=" + topic_id;

		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {

				// Empty, "[]", quoted-empty or "null" bodies are reported as failure, worded by
				// the current follow state.
				if (TextUtils.isEmpty(response) || response.equals("[]") || response.equals("\"\"") || response.equalsIgnoreCase("null")) {
					showToast(isFroWard ? "取消跟踪失败" : "跟踪失败", 101);
				}

				if (ValidateHelper.isValidData(mActivity, response)) {
					// Only a JSON object body counts as success. Any other valid body shows the
					// failure toast and leaves the state unchanged.
					if (response.startsWith("{")) {
						String result;
						if (isFroWard) {
							result = "已取消跟踪";
							isFroWard = false;
							ThemeUtil.setImageResource(mContext, spot2_live_favor, R.drawable.spot_following);
						} else {
							result = "已跟踪";
							isFroWard = true;
							ThemeUtil.setImageResource(mContext, spot2_live_favor, R.drawable.spot_following_on);
						}
						showToast(result, 102);
					} else {
						showToast(isFroWard ? "取消跟踪失败" : "跟踪失败", 101);
					}
				}

			}
		}, null);

	}

	/**
	 * Reloads the list from the first page when an upload broadcast reports "success".
	 * TextUtils.equals tolerates a missing extra.
	 */
	private class Spot2LiveReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("Spot_Scene_Updata")) {
				String state = intent.getStringExtra("upload_state");
				if (TextUtils.equals(state, "success")) {
					onLoadMore(listView, true);
				}
			}
		}
	}

}
