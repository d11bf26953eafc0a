/*
 * Lists inn "pa" entries fetched page by page from the hotelpar/search endpoint, filtered by a tag
 * and by a place or coordinates. The user picks these filters in InnPaDialogActivity;
 * onActivityResult turns each result into filter fields and calls reresh, which clears the list
 * and reloads page 1. onCreate loads the first page, and when the list stops scrolling with the
 * footer as its last visible row, onScrollStateChanged requests the next page. pageIndex, loading,
 * loadComplete and refresh are shared between the network callbacks and the scroll listener to
 * decide when another page may be requested. The detail screen's result can remove a row, and the
 * quick-menu result opens other screens.
 */
package cn.dorteza.yddstation.ui.innpa;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.MainListAdapter;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.model.IdValueBean;
import cn.dorteza.yddstation.model.bean.HotelPaBean;
import cn.dorteza.yddstation.model.entity.HotelPaEntity;
import cn.dorteza.yddstation.model.entity.ProvinceEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.main.ActionActivity;
import cn.dorteza.yddstation.ui.main.CoreActivity;
import cn.dorteza.yddstation.ui.main.SearchHotel;
import cn.dorteza.yddstation.ui.main.Setting;
import cn.dorteza.yddstation.ui.order.MyOrderActivity;
import cn.dorteza.yddstation.utils.AnimUtils;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.UIHelper;
import cn.dorteza.yddstation.widget.FooterView;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 客栈趴 列表页
 * 
 * 
 */
public class InnPaActivity extends BaseActivity implements AbsListView.OnScrollListener {

	private Toolbar tool;
	/**
	 * Indexes of the last choice in each filter dialog, sent back so the dialog can mark it.
	 */
	private int aTySelect;
	private int nearSelect;

	private ListView innpa_list;
	private MainListAdapter adapter;
	private ArrayList<IdValueBean> tags;
	private ArrayList<ProvinceEntity> places;
	private LinearLayout pa_all_type, pa_nearly;
	private ImageView start_action, pa_all_type_fold, pa_nearly_fold;
	private TextView type_text, near_text;

	private LoadView load;
	/**
	 * Current filters; any that are null or empty are left out of the request.
	 */
	private String placeId, lng, lat, tag;
	/**
	 * loadComplete becomes true once a page returns fewer than 10 items or none; loading is true
	 * while a request is in flight; refresh makes the next non-empty page scroll the list back to
	 * the top.
	 */
	private boolean loadComplete, refresh, loading;// 下拉加载
	/**
	 * lastItem is the index of the last visible row, footer included, set in onScroll.
	 */
	private int lastItem, pageIndex = 1;// 分页请求第一页
	private View footView;
	private FooterView footerWidget;

	private ArrayList<HotelPaEntity> entities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 查询客栈PA
		super.onCreate(savedInstanceState);
		setContentView(R.layout.innpa_layout);

		mContext = this;

		load = LoadView.create(this);
		innpa_list = (ListView) findViewById(R.id.innpa_list);
		tool = Toolbar.create(this);
		tool.isShowLeft(true);
		tool.setTitleText("客栈趴");
		tool.back();

		// Both lists are passed unchanged to the filter dialogs.
		tags = (ArrayList<IdValueBean>) getIntent().getSerializableExtra(
				"com.dorteza.tags");
		places = (ArrayList<ProvinceEntity>) getIntent().getSerializableExtra(
				"com.dorteza.types");
		entities = new ArrayList<HotelPaEntity>();

		footView = LayoutInflater.from(mContext).inflate(
				R.layout.listview_footview, null);
		footerWidget = FooterView.create(footView);
		// The footer sits after the adapter's rows, so its position equals entities.size().
		innpa_list.addFooterView(footView);

		adapter = new MainListAdapter(mContext, entities);
		innpa_list.setAdapter(adapter);

		pa_all_type = (LinearLayout) findViewById(R.id.pa_all_type);
		pa_nearly = (LinearLayout) findViewById(R.id.pa_nearly);
		pa_all_type_fold = (ImageView) findViewById(R.id.pa_all_type_fold);
		pa_nearly_fold = (ImageView) findViewById(R.id.pa_nearly_fold);

		type_text = (TextView) findViewById(R.id.type_text);
		near_text = (TextView) findViewById(R.id.near_text);
		start_action = (ImageView) findViewById(R.id.start_action);
		start_action.setOnClickListener(this);
		pa_all_type.setOnClickListener(this);
		pa_nearly.setOnClickListener(this);
		innpa_list.setOnScrollListener(this);

		loadInnDate();
		innpa_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This guard skips taps on the footer row.
				if (position < entities.size()) {
					HotelPaEntity hotelPaEntity = entities.get(position);
					Intent intent = new Intent(mContext,
							InnPaDetailsActivity.class);
					intent.putExtra("cn.dorteza.yddstation.paid", String.valueOf(hotelPaEntity.getParid()));
					// The position is sent so that the result for request 103 can remove this row.
					intent.putExtra("cn.dorteza.yddstation.position", position);
					intent.putExtra("cn.dorteza.yddstation.from", 1);
					startActivityForResult(intent, 103);
				}
			}
		});

		load.setReloadListener(new LoadView.ReloadListener() {
			@Override
			public void reload() {
				loadInnDate();

			}
		});
	}

	/**
	 * 数据更新
	 */
	private void reresh() {
		// Starting again from page 1 with an empty list; refresh makes the first new page scroll
		// the list to the top.
		refresh = true;
		loadComplete = false;
		pageIndex = 1;
		entities.clear();
		adapter.notifyDataSetChanged();
		loadInnDate();
	}

	@Override
	public void onClick(final View v) {
		// clickable is cleared before handling, so further taps are ignored while it stays false.
		if (clickable) {
			clickable = false;
			switch (v.getId()) {
			case R.id.pa_all_type:// 全部分类
				AnimUtils.rotateStart(pa_all_type_fold);
				Intent a_intent = new Intent(mContext, InnPaDialogActivity.class);
				a_intent.putExtra("com.dorteza.type", aTySelect);
				a_intent.putExtra("com.dorteza.act_ty", 0);
				a_intent.putExtra("com.dorteza.tags", tags);
				startActivityForResult(a_intent, 116);
				break;
			case R.id.pa_nearly:// 附近
				AnimUtils.rotateStart(pa_nearly_fold);
				Intent b_intent = new Intent(mContext, InnPaDialogActivity.class);
				b_intent.putExtra("com.dorteza.near", nearSelect);
				b_intent.putExtra("com.dorteza.act_ty", 1);
				b_intent.putExtra("com.dorteza.types", places);
				startActivityForResult(b_intent, 118);
				break;
			case R.id.start_action:// 活动
				Intent action_intent = new Intent(mContext,
						ActionActivity.class);
				action_intent.putExtra("com.dorteza.activity", 118);
				startActivityForResult(action_intent, 120);
				break;
			default:
				break;
			}
			super.onClick(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 103:
			if (data != null) {
				// -1 is the default when no position is returned and leads to no change.
				int pos = data.getIntExtra("cn.dorteza.yddstation.position", -1);
				if(pos != -1 && pos < entities.size()){
					// When the entry is the only one, it is not removed; instead the no-data view
					// is shown and tapping it reloads through reresh.
					if(entities.size() == 1){
						load.onNoDate("暂无相关数据，轻触刷新");
						load.setNoDateClickListener(new LoadView.NoDateClickListener() {

							@Override
							public void noDateClick() {
								reresh();
							}
						});
					}else{
						entities.remove(pos);
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		case 116:// 全部分类
			AnimUtils.rotateEnd(pa_all_type_fold);
			if (data != null) {
				// A missing index (-1) keeps the previous selection while the filter still
				// updates.
				int rValue = data.getIntExtra("com.dorteza.type", -1);
				IdValueBean typeBean = (IdValueBean) data
						.getSerializableExtra("com.dorteza.typeDate");
				if (typeBean != null) {
					type_text.setText(typeBean.getValue());
					tag = typeBean.getId();
					// Id "-1" means no tag filter, so tag becomes empty and is left out of the
					// request.
					if ("-1".equals(typeBean.getId())) {
						tag = "";
					}
					if (rValue != -1) {
						aTySelect = rValue;
					}
					reresh();
				}
			}
			break;
		case 118:// 附近
			AnimUtils.rotateEnd(pa_nearly_fold);
			if (data != null) {
				int rValue = data.getIntExtra("com.dorteza.near", -1);
				ProvinceEntity entity = (ProvinceEntity) data
						.getSerializableExtra("com.dorteza.placeEn");
				if (entity != null) {
					near_text.setText(entity.getName());
					String pid = entity.getPlaceId();
					// "-1" searches near the stored coordinates, "-2" clears every location
					// filter, and any other id filters by that place only.
					if ("-1".equals(pid)) {// 附近
						placeId = "";
						lng = YddSharePreference.getlongitude(mContext);
						lat = YddSharePreference.getLatitude(mContext);
					} else if ("-2".equals(pid)) {// 不限
						placeId = "";
						lng = "";
						lat = "";
					} else {// 地点id
						placeId = pid;
						lng = "";
						lat = "";
					}
					if (rValue != -1) {
						nearSelect = rValue;
					}
					reresh();
				}
			}
			break;
		case 120:// 快捷菜单, as the other screens that open it
			// When no data comes back, action is -1 and none of the branches runs.
			int action = data == null ? -1 : data.getIntExtra("com.dorteza.action", -1);
			if (action == 114) {
				UIHelper.jump(mContext, CoreActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else if (action == 115) {
				UIHelper.jump(mContext, SearchHotel.class, false);
			} else if (action == 117) {
				UIHelper.jump(mContext, Setting.class, false);
			} else if (action == 119) {
				UIHelper.jump(mContext, MyOrderActivity.class, false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加载客栈PA数据
	 */
	private void loadInnDate() {
		// Without a network, no request is made and loading stays unchanged.
		if (checkNetwork()) {
			loading = true;
			FinalHttp http = new FinalHttp();
			Map<String, String> params = new HashMap<String, String>();
			// Coordinates are sent only when both are present.
			if (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat)) {
				params.put("latitude", lat);
				params.put("longitude", lng);
			}
			if (!TextUtils.isEmpty(placeId)) {
				params.put("placeId", placeId);
			}
			if (!TextUtils.isEmpty(tag)) {
				params.put("tag", tag);
			}
			params.put("pageIndex", String.valueOf(pageIndex));
			// The page size of 10 is also the full-page threshold in onSuccess and
			// onScrollStateChanged.
			params.put("pageSize", "10");
			String url = ApiSignatureUtil.getHotelAPIUrl(params, "hotelpar/search");
			System.out.println(url);
			http.post(url, new AjaxCallBack<String>() {
				@Override
				protected void onStart() {
					// The full-screen loading view is shown only when the list is empty; later
					// pages use the footer.
					if (entities.size() == 0) {
						load.onLoad();
					}
				}

				@Override
				protected void onSuccess(String response) {
					loading = false;
					load.onloadFinish();
					try {
						Gson gson = new Gson();
						HotelPaBean entity = gson.fromJson(response,HotelPaBean.class);
						if (entity!=null&&entity.getResult().isSuccess()) {
							ArrayList<HotelPaEntity> temp = entity.getHotelpars();
							if (temp != null && temp.size() > 0) {
								// A full page of 10 moves pageIndex from 1 to 2 so that more can
								// load; a page of 7 marks the list complete and leaves pageIndex
								// unchanged.
								if (temp.size() < 10) {
									loadComplete = true;
								} else {
									loadComplete = false;
									pageIndex++;
								}
								entities.addAll(temp);
								adapter.notifyDataSetChanged();
								// After reresh, this jumps to the top once and then clears the
								// flag.
								if (refresh) {
									innpa_list.setSelectionFromTop(0, 0);
									refresh = false;
								}
							} else {
								footerWidget.onComple();
								loadComplete = true;
							}
						}
						// This also runs when the result is not successful, so an empty list
						// always ends in the no-data view, with tapping disabled.
						if (entities.size() == 0) {
							load.onNoDate("暂无相关数据");
							load.setNoDateClickListener(null);
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						CustomToast
								.makeToast(mContext, "当前网络不可用，请切换到其他网络");
					}
				}

				@Override
				protected void onFailure(Throwable error, int errorNo,
						String strMsg) {
					loading = false;
					// The error view replaces the list only when nothing is shown; otherwise
					// loading is cleared so a later idle scroll can retry.
					if (entities.size() == 0) {
						load.onError();
					}
				}
			});
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// With 10 rows loaded the footer's index is 10, so this holds only when the footer is
			// the last visible row.
			if (lastItem == adapter.getCount()) {
				if (loadComplete) {
					// Fewer than 10 rows means a single short page, so the footer is hidden rather
					// than showing the end marker.
					if (lastItem >= 10) {
						footerWidget.onComple();
					} else {
						footView.setVisibility(View.GONE);
					}
				} else if (!loading) {
					footView.setVisibility(View.VISIBLE);
					footerWidget.onLoading();
					loadInnDate();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first visible 3 with 8 visible rows gives lastItem 10.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}
}
