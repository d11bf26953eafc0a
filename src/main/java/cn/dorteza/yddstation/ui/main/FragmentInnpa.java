/*
 * Shows a paged list of hotel party entries from the "hotelpar/search" endpoint, ten per page,
 * with two filter buttons that open InnPaDialogActivity and feed the chosen tag or place back
 * through onActivityResult. The filters live in tag, placeId, lng and lat. Changing one calls
 * reresh, which resets paging and clears the list, and loadInnDate then builds the signed request
 * from whichever filters are non-empty. Scrolling onto the footer while more pages remain fetches
 * the next page, guarded by the loading flag. Scroll states also show or hide the host activity's
 * bottom layout and pause image loading.
 */
package cn.dorteza.yddstation.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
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
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.IdValueBean;
import cn.dorteza.yddstation.model.bean.HotelPaBean;
import cn.dorteza.yddstation.model.entity.HotelPaEntity;
import cn.dorteza.yddstation.model.entity.ProvinceEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.innpa.InnPaDetailsActivity;
import cn.dorteza.yddstation.ui.innpa.InnPaDialogActivity;
import cn.dorteza.yddstation.utils.AnimUtils;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.NetUtils;
import cn.dorteza.yddstation.utils.google.display.Utils;
import cn.dorteza.yddstation.widget.FooterView;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentInnpa extends Fragment implements AbsListView.OnScrollListener,
		View.OnClickListener {

	private ListView innpa_list;
	private LoadView load;
	private MainListAdapter adapter;
	private ArrayList<HotelPaEntity> entities;
	private ImageView pa_all_type_fold, pa_nearly_fold;
	private LinearLayout pa_all_type, pa_nearly,core_btm_layout;
	private TextView type_text, near_text;
	private Context mContext;
	/**
	 * Index of the last visible row, set in onScroll and compared with the adapter count to tell
	 * when the footer row is on screen.
	 */
	private int lastItem;
	private View footView;
	private FooterView footerWidget;
	/**
	 * Set once a page returns fewer than ten items or none, which stops further page requests
	 * until reresh clears it.
	 */
	private boolean loadComplete;
	/**
	 * Set by reresh so that the next successful load scrolls the list back to the top; it is then
	 * cleared.
	 */
	private boolean refresh;
	/**
	 * True from request start until success or failure, so onScrollStateChanged does not start a
	 * second request for the same page.
	 */
	private boolean loading;
	/**
	 * Next page to request, starting at 1; it is incremented only after a full page of ten
	 * arrives.
	 */
	private int pageIndex = 1;
	/**
	 * Empty lng and lat mean no location filter; both must be non-empty to be sent.
	 */
	private String lng, lat;

	private String placeId, tag;

	/**
	 * Selected row indexes in the two filter dialogs, passed back to them so the current choice
	 * can be shown.
	 */
	private int aTySelect, nearSelect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return init(container);
	}

	private View init(ViewGroup container) {
		mContext = getActivity();
		View v = LayoutInflater.from(mContext).inflate(R.layout.innpa_layout,
				container, false);
		// The bottom layout belongs to the host activity rather than this fragment's view, so it
		// is looked up through getActivity.
		this.core_btm_layout=(LinearLayout)getActivity().findViewById(R.id.core_btm_layout);
		load = LoadView.create(v);
		// innpa_layout is shared with InnPaActivity: as a tab it has no back button nor quick menu.
		Toolbar tool = Toolbar.create(v);
		tool.isShowLeft(false);
		tool.setTitleText("客栈趴");
		v.findViewById(R.id.start_action).setVisibility(View.GONE);
		innpa_list = (ListView) v.findViewById(R.id.innpa_list);
		entities = new ArrayList<HotelPaEntity>();
		footView = LayoutInflater.from(mContext).inflate(
				R.layout.listview_footview, innpa_list, false);
		footerWidget = FooterView.create(footView);
		innpa_list.addFooterView(footView);
		pa_all_type = (LinearLayout) v.findViewById(R.id.pa_all_type);
		pa_nearly = (LinearLayout) v.findViewById(R.id.pa_nearly);
		pa_all_type_fold = (ImageView) v.findViewById(R.id.pa_all_type_fold);
		pa_nearly_fold = (ImageView) v.findViewById(R.id.pa_nearly_fold);
		type_text = (TextView) v.findViewById(R.id.type_text);
		near_text = (TextView) v.findViewById(R.id.near_text);
		pa_all_type.setOnClickListener(this);
		pa_nearly.setOnClickListener(this);
		innpa_list.setOnScrollListener(this);
		// The first page loads as soon as the view is built, with no filters set.
		loadInnDate();
		innpa_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or past entities.size() are the footer row, so taps on it are
				// ignored.
				if (position < entities.size()) {
					HotelPaEntity hotelPaEntity = entities.get(position);
					Intent intent = new Intent(mContext,
							InnPaDetailsActivity.class);
					intent.putExtra("cn.dorteza.yddstation.paid",
							String.valueOf(hotelPaEntity.getParid()));
					// 传递列表位置
					intent.putExtra("cn.dorteza.yddstation.position", position);
					// 标识来自于FragMentInnpa
					intent.putExtra("cn.dorteza.yddstation.from", 1);
					// Request code 103 lets onActivityResult remove this row using the position
					// sent back.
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
		return v;
	}

	/**
	 * Resets paging state and empties the list, notifying the adapter so old rows vanish at once,
	 * then reloads page 1 with the current filters.
	 */
	private void reresh() {
		this.refresh = true;
		this.loadComplete = false;
		this.pageIndex = 1;
		this.entities.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		loadInnDate();
	}
	@Override
	public void onClick(View v) {
		ArrayList<IdValueBean> tags = (ArrayList<IdValueBean>) YddStationApplicaotion.cache
				.get("tags");
		ArrayList<ProvinceEntity> places = (ArrayList<ProvinceEntity>) YddStationApplicaotion.cache
				.get("places");
		// The fallback tag list holds one entry with id "-1", which onActivityResult turns into an
		// empty tag, meaning all types.
		if (tags == null) {
			ArrayList<IdValueBean> tempTags = new ArrayList<IdValueBean>();
			IdValueBean i = new IdValueBean();
			i.setId("-1");
			i.setValue("全部类型");
			tags = new ArrayList<IdValueBean>();
			tags.add(i);
		}
		// Fallback places: id "-2" clears every location filter, and id "-1" searches around the
		// stored coordinates.
		if (places == null) {
			places = new ArrayList<ProvinceEntity>();
			ProvinceEntity a = new ProvinceEntity();
			a.setName("全部景区");
			a.setPlaceId("-2");
			places.add(a);
			ProvinceEntity n = new ProvinceEntity();
			n.setName("周边");
			n.setPlaceId("-1");
			n.setLatitude(YddSharePreference.getLatitude(mContext));
			n.setLongitude(YddSharePreference.getlongitude(mContext));
			places.add(n);
		}
		switch (v.getId()) {
		case R.id.pa_all_type:
			// The fold arrow rotates here and rotates back in onActivityResult for request code
			// 116 or 118.
			AnimUtils.rotateStart(pa_all_type_fold);
			Intent intent = new Intent(mContext, InnPaDialogActivity.class);
			intent.putExtra("com.dorteza.type", aTySelect);
			intent.putExtra("com.dorteza.act_ty", 0);
			intent.putExtra("com.dorteza.tags", tags);
			startActivityForResult(intent, 116);
			break;
		case R.id.pa_nearly:
			AnimUtils.rotateStart(pa_nearly_fold);
			Intent near = new Intent(mContext, InnPaDialogActivity.class);
			near.putExtra("com.dorteza.near", nearSelect);
			near.putExtra("com.dorteza.act_ty", 1);
			near.putExtra("com.dorteza.types", places);
			startActivityForResult(near, 118);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 118:// 周边
			AnimUtils.rotateEnd(pa_nearly_fold);
			if (data != null) {
				int rValue = data.getIntExtra("com.dorteza.near", -1);
				ProvinceEntity entity = (ProvinceEntity) data
						.getSerializableExtra("com.dorteza.placeEn");
				if (entity != null) {
					near_text.setText(entity.getName());
					String pid = entity.getPlaceId();
					// Id "-1" searches by stored coordinates with no place, and "-2" sends neither
					// place nor coordinates. Any other id filters by that place and drops the
					// coordinates, so a place and coordinates are never sent together.
					if ("-1".equals(pid)) {
						placeId = "";
						lng = YddSharePreference.getlongitude(mContext);
						lat = YddSharePreference.getLatitude(mContext);
					} else if ("-2".equals(pid)) {
						placeId = "";
						lng = "";
						lat = "";
					} else {
						placeId = pid;
						lng = "";
						lat = "";
					}
					// -1 is the default when the dialog sends no index, so the previous selection
					// is kept.
					if (rValue != -1) {
						nearSelect = rValue;
					}
					reresh();
				} else {
					return;
				}
			}
			break;
		case 116:// 住宿类型
			AnimUtils.rotateEnd(pa_all_type_fold);
			if (data != null) {
				int rValue = data.getIntExtra("com.dorteza.type", -1);
				IdValueBean t = (IdValueBean) data
						.getSerializableExtra("com.dorteza.typeDate");
				if (t != null) {
					type_text.setText(t.getValue());
					tag = t.getId();
					// Tag "-1" is the all-types choice and is sent as no tag at all.
					if ("-1".equals(t.getId())) {
						tag = "";
					}
					if (rValue != -1) {
						aTySelect = rValue;
					}
					reresh();
				} else {
					return;
				}
			}
			break;
		case 103:// 从列表跳转到酒店详情页面返回数据
			if(data!=null){
				int pos = data.getIntExtra("cn.dorteza.yddstation.position", -1);
				if (pos != -1 && pos < this.entities.size()) {
					// With only one row left, the empty-data view is shown instead of removing the
					// row, and tapping that view reloads through reresh.
					if (entities.size() == 1) {
						load.onNoDate("暂无相关数据，轻触刷新");
						load.setNoDateClickListener(new LoadView.NoDateClickListener() {
							@Override
							public void noDateClick() {
								reresh();
							}
						});
					} else {
						// For example, a returned pos of 3 in a list of 12 removes the fourth row,
						// leaving 11.
						this.entities.remove(pos);
						adapter.notifyDataSetChanged();
					}
				} else {
					return;
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void loadInnDate() {
		if (!NetUtils.checkNetwork(mContext)) {
			CustomToast.showShortText(mContext, R.string.system_network_error);
		}
		FinalHttp fh = new FinalHttp();
		Map<String, String> params = new HashMap<String, String>();
		// Coordinates are sent only as a pair.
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
		// Page size is fixed at ten, which matches the onSuccess check that treats a shorter page
		// as the last one.
		params.put("pageIndex", String.valueOf(this.pageIndex));
		params.put("pageSize", "10");
		String url = ApiSignatureUtil.getHotelAPIUrl(params, "hotelpar/search");
		System.out.println(url);
		loading = true;
		fh.post(url, new AjaxCallBack<String>() {
			@Override
			protected void onStart() {
				// The full-screen loading view appears only while the list is empty; later pages
				// show progress in the footer instead.
				if (entities.size() == 0)
					load.onLoad();
			}

			@Override
			protected void onSuccess(String t) {
				loading = false;
				load.onloadFinish();
				try {
					Gson g = new Gson();
					HotelPaBean entity = g.fromJson(t, HotelPaBean.class);
					if (entity != null && entity.getResult().isSuccess()) {
						ArrayList<HotelPaEntity> temp = entity.getHotelpars();
						if (temp != null && temp.size() > 0) {
							// For example, 10 items move pageIndex from 1 to 2 and allow another
							// fetch, while 7 items set loadComplete and leave pageIndex unchanged.
							if (temp.size() < 10) {
								loadComplete = true;
							} else {
								loadComplete = false;
								pageIndex++;
							}
							entities.addAll(temp);// 添加新的数据源
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							} else {
								adapter = new MainListAdapter(mContext,
										entities);
								innpa_list.setAdapter(adapter);
							}
							if (refresh) {
								// 刷新
								innpa_list.setSelectionFromTop(0, 0);
								refresh = false;
							}
						} else {
							// An empty page ends paging and shows the footer's completed state.
							footerWidget.onComple();
							loadComplete = true;
						}
					}
					// This is checked after any parsed response, including one whose result is not
					// a success, so an empty list ends in the no-data view with no tap action.
					if (entities.size() == 0) {
						load.onNoDate("暂无相关数据");
						load.setNoDateClickListener(null);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					CustomToast.makeToast(mContext, "当前网络不可用，请切换到其他网络");
				}
			}

			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				loading = false;
				// A failure replaces the list with the error view only when nothing is shown yet,
				// and that view's reload listener calls loadInnDate again.
				if (entities.size() == 0)
					load.onError();
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// The bottom layout slides back in when scrolling stops and is hidden again in the
			// touch-scroll case.
			if(this.core_btm_layout.getVisibility()==View.GONE){
				this.core_btm_layout.startAnimation(AnimationUtils.loadAnimation(this.mContext, R.anim.hotel_list_btm_visiable));
				this.core_btm_layout.setVisibility(View.VISIBLE);
			}
			((BaseActivity) getActivity()).mImageFetcher.setPauseWork(false);
			// adapter.getCount counts only entries, so lastItem equals it exactly when the footer
			// row, at index entities.size(), is the last visible row.
			if (adapter != null && lastItem == adapter.getCount()) {
				if (loadComplete) {
					// With ten or more rows the footer shows its completed state, while shorter
					// lists hide the footer.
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
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			((BaseActivity) getActivity()).mImageFetcher.setPauseWork(false);
			if(this.core_btm_layout.getVisibility()==View.VISIBLE){
				this.core_btm_layout.startAnimation(AnimationUtils.loadAnimation(this.mContext, R.anim.hotel_list_btm_gone));
				this.core_btm_layout.setVisibility(View.GONE);
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			// Before Honeycomb, image loading pauses during a fling and resumes on idle or touch
			// scroll.
			if (!Utils.hasHoneycomb()) {
				((BaseActivity) getActivity()).mImageFetcher
						.setPauseWork(true);
			}
			break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, a first visible row of 5 with 6 rows visible gives lastItem 10.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

}
