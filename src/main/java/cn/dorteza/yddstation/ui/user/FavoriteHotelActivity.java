/*
 * Shows the signed-in member's favourite hotels as a paged pull-to-refresh list and removes an
 * entry after a confirm dialog. onCreate wires the views in init, then requestData decides whether
 * to show a login or network prompt or to fetch page one. FavoriteHotelCallBack appends each page
 * to favoriteHotels and advances pageIndex; pulling up fetches the next page, and pulling down
 * re-reads only the server total. Deletions and total changes reset pageIndex to 1, and a page-one
 * response clears the list before refilling it. The callbacks switch the refresh mode between
 * DISABLED, BOTH and PULL_FROM_START as pages arrive.
 */
package cn.dorteza.yddstation.ui.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.FavoriteHotelAdapter;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.bean.FavoriteHotelListBean;
import cn.dorteza.yddstation.model.entity.FavoriteHotelEntity;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.station.HotelInfoActivity;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FavoriteHotelActivity extends BaseActivity {

	private Context mContext;
	private View initView;
	private PullToRefreshListView refreshListView;
	private ListView hotelListView;
	private RelativeLayout init_list_layout;
	private TextView loading_list;
	private TextView nodata_txt;
	private ProgressBar init_list_progressbar;
	private ImageView nodata_image;
	private FavoriteHotelAdapter favoriteHotelAdapter;
	// 收藏列表集合
	private ArrayList<FavoriteHotelEntity> favoriteHotels = new ArrayList<FavoriteHotelEntity>();

	// 列表的当前页
	private int pageIndex = 1;

	/**
	 * Server total from the last page-one response, decremented on each local delete;
	 * getFavoriteCount compares it with a fresh total to decide whether to reload.
	 */
	private int favoriteTotal = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.favoritehotel);
		init();
		requestData();
	}

	private void init() {
		Toolbar tool = Toolbar.create(mContext);
		tool.isShowLeft(true);
		tool.isShowRight(false);
		tool.setTitleText("我的收藏");
		tool.back();

		refreshListView = (PullToRefreshListView) findViewById(R.id.favorite_refresh_list);
		hotelListView = refreshListView.getRefreshableView();
		// Pulling stays off until the first page arrives successfully, so no refresh can start
		// before any data exists.
		refreshListView.setMode(Mode.DISABLED);
		// Inflated with attachToRoot false; it becomes visible only through setEmptyView in
		// requestData.
		initView = LayoutInflater.from(mContext).inflate(R.layout.init_or_nodata,
		        (ViewGroup) hotelListView.getParent(), false);
		init_list_layout = (RelativeLayout) initView.findViewById(R.id.init_list_layout);
		loading_list = (TextView) initView.findViewById(R.id.loading_list);
		nodata_txt = (TextView) initView.findViewById(R.id.nodata_txt);
		init_list_progressbar = (ProgressBar) initView.findViewById(R.id.init_list_progressbar);
		nodata_image = (ImageView) initView.findViewById(R.id.nodata_image);
		// Pull-down checks whether the server count changed; pull-up loads the page that pageIndex
		// points at.
		refreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getFavoriteCount();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getFavoriteHotels();
			}
		});
		hotelListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			        long id) {
				// The instanceof check skips rows that are not adapter items, such as list
				// headers, so only real favourites open the detail screen.
				if (parent.getAdapter().getItem(position) instanceof FavoriteHotelEntity) {
					FavoriteHotelEntity favoriteHotelEntity = (FavoriteHotelEntity) parent
					        .getAdapter().getItem(position);
					Intent intent = new Intent(mContext, HotelInfoActivity.class);
					HotelEntity hotelEntity = new HotelEntity();
					hotelEntity.setHotelId(favoriteHotelEntity.getHotelId());
					hotelEntity.setName(favoriteHotelEntity.getName());
					intent.putExtra("cn.dorteza.yddstation.hoteldetail", hotelEntity);
					startActivity(intent);
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
			}
		});
		hotelListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
			        int position, long id) {
				final int deleteId = position;
				if (parent.getAdapter().getItem(deleteId) instanceof FavoriteHotelEntity) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage(R.string.delete_favorite_hotel_alert);
					builder.setTitle(R.string.dialog_operate_title);
					builder.setPositiveButton(R.string.confirm,
					        new DialogInterface.OnClickListener() {
						        @Override
						        public void onClick(DialogInterface dialog, int which) {
							        // The adapter position is shifted down by one before indexing
							        // favoriteHotels, so list position 1 deletes element 0.
							        deleteMyFavoritItem(deleteId - 1);
							        dialog.dismiss();
							        CustomToast.showShortText(mContext,
							                R.string.delete_favorite_success);
						        }
					        });
					builder.setNegativeButton(R.string.dialog_operate_cancel,
					        new DialogInterface.OnClickListener() {
						        @Override
						        public void onClick(DialogInterface dialog, int which) {
							        dialog.dismiss();
						        }
					        });
					builder.create().show();
				}
				return true;
			}
		});
		initView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is judged from the application-wide memberId, while requests read the
				// member id from shared preferences.
				if (!TextUtils.isEmpty(YddStationApplicaotion.memberId)) {
					// The tap only retries while nothing has loaded yet; once any page exists, the
					// tap is ignored.
					if (pageIndex == 1 && favoriteHotels.size() == 0) {
						init_list_layout.setVisibility(View.VISIBLE);
						nodata_txt.setVisibility(View.GONE);
						nodata_image.setVisibility(View.GONE);
						init_list_progressbar.setVisibility(View.VISIBLE);
						loading_list.setText(R.string.loading_order_list);
						getFavoriteHotels();
					}
				} else {
					Intent cloe = new Intent(mContext, LoginActivity.class);
					// Request code 110 is matched in onActivityResult, which loads page one after
					// a successful login.
					startActivityForResult(cloe, 110);
				}

			}
		});
	}

	// 获取我的收藏总数
	private void getFavoriteCount() {
		FinalHttp fh = new FinalHttp();
		Map<String, String> params = new HashMap<String, String>();
		// Asks for one item per page, since only the total field of the response is used here.
		params.put("pageSize", "1");
		params.put("pageIndex", String.valueOf(1));
		params.put("memberId", YddSharePreference.getMemberId(mContext));
		String url = ApiSignatureUtil.getHotelAPIUrl(params, "hotel/favoriteHotels");
		fh.get(url, new AjaxCallBack<String>() {


			@Override
			protected void onStart() {

			}

			@Override
			protected void onSuccess(String t) {
				Gson gson = new Gson();
				FavoriteHotelListBean favoriteHotelListBean = gson.fromJson(t,
				        FavoriteHotelListBean.class);
				int total = favoriteHotelListBean.getTotal();
				// Example: 5 favourites are cached but the server now reports 6, so pageIndex
				// drops to 1 and page one is fetched, which replaces the list. An equal total
				// leaves the list as it is.
				if (total != favoriteTotal) {
					pageIndex = 1;
					getFavoriteHotels();
				}
				// Ends the pull animation whether or not a reload was started; the reload's own
				// callback completes it again later.
				refreshListView.onRefreshComplete();
			}

			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				refreshListView.onRefreshComplete();
			}
		});
	}

	private void getFavoriteHotels() {
		FinalHttp fh = new FinalHttp();
		AjaxCallBack<String> favoriteHotelCallBack = new FavoriteHotelCallBack();
		Map<String, String> params = new HashMap<String, String>();
		// Each page holds 13 items; pageIndex is advanced only by a successful callback, so a
		// failed request retries the same page.
		params.put("pageSize", "13");
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("memberId", YddSharePreference.getMemberId(mContext));
		String url = ApiSignatureUtil.getHotelAPIUrl(params, "hotel/favoriteHotels");
		Log.i("TAG", "请求的URL:" + url);
		fh.get(url, favoriteHotelCallBack);
	}

	// 删掉一个收藏项
	private void deleteMyFavoritItem(int position) {
		// Positions outside the list are ignored, and no server call is made for them.
		if (favoriteHotels != null && favoriteHotels.size() > position) {
			FavoriteHotelEntity deleteHotel = favoriteHotels.get(position);
			favoriteHotels.remove(position);
			// Resetting the adapter on the list re-binds the shortened collection before the
			// refresh notification.
			favoriteHotelAdapter.setFavoriteHotels(favoriteHotels);
			hotelListView.setAdapter(favoriteHotelAdapter);
			favoriteHotelAdapter.notifyDataSetChanged();
			// The row disappears before the server answers; a failed delete only shows a
			// network-error toast and does not restore it.
			deleteFavoriteHotel(deleteHotel.getHotelId());
			// Keeps the cached total in step with the server, so the next pull-down count check
			// does not force a reload.
			favoriteTotal--;
			// Server pages have shifted, so paging restarts from page one.
			pageIndex = 1;
			// When the last shown item is removed, the loading state returns and page one is
			// requested again.
			if (favoriteHotels.size() == 0) {
				init_list_layout.setVisibility(View.VISIBLE);
				nodata_txt.setVisibility(View.GONE);
				nodata_image.setVisibility(View.GONE);
				getFavoriteHotels();
			}
		}
	}

	private void deleteFavoriteHotel(String hotelId) {
		FinalHttp fh = new FinalHttp();
		Map<String, String> params = new HashMap<String, String>();
		params.put("hotelId", hotelId);
		params.put("memberId", YddSharePreference.getMemberId(mContext));
		String url = ApiSignatureUtil.getHotelAPIUrl(params, "hotel/delFavoriteHotel");
		fh.get(url, new AjaxCallBack<String>() {


			@Override
			protected void onStart() {

			}

			@Override
			protected void onSuccess(String t) {

			}
			
			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				CustomToast.showShortText(mContext, R.string.system_network_error);
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled activities return no RESULT_OK, so they leave the screen untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 110 :
					init_list_layout.setVisibility(View.VISIBLE);
					nodata_txt.setVisibility(View.GONE);
					nodata_image.setVisibility(View.GONE);
					init_list_progressbar.setVisibility(View.VISIBLE);
					loading_list.setText(R.string.loading_order_list);
					getFavoriteHotels();
					break;
			}
		}
	}

	/**
	 * 初次请求数据
	 */
	private void requestData() {
		// The empty view shows whenever the adapter is absent or empty; its children are then set
		// to a loading or message state.
		refreshListView.setEmptyView(initView);
		if (checkNetwork()) {
			// pageIndex is still 1 on the first call from onCreate, so this test passes there.
			if (pageIndex <= 1) {
				if (!TextUtils.isEmpty(YddStationApplicaotion.memberId)) {
					init_list_layout.setVisibility(View.VISIBLE);
					nodata_txt.setVisibility(View.GONE);
					nodata_image.setVisibility(View.GONE);
					getFavoriteHotels();
				} else {
					init_list_layout.setVisibility(View.GONE);
					nodata_txt.setVisibility(View.VISIBLE);
					nodata_image.setVisibility(View.VISIBLE);
					nodata_txt.setText("请先登录~");
				}
			}
		} else {
			init_list_layout.setVisibility(View.GONE);
			nodata_txt.setVisibility(View.VISIBLE);
			nodata_image.setVisibility(View.VISIBLE);
			nodata_txt.setText("请检查网络");
		}
	}

	// 收藏列表分页请求的回调
	private class FavoriteHotelCallBack extends AjaxCallBack<String> {
		/**
		 * onStart is left empty; the loading state is set by the caller before the request.
		 */
		@Override
		protected void onStart() {

		}

		@Override
		protected void onSuccess(String t) {
			// A page-one response means a restart, so old rows are cleared before the new ones are
			// appended.
			if (pageIndex == 1 && favoriteHotels.size() > 0)
				favoriteHotels.clear();
			Gson gson = new Gson();
			FavoriteHotelListBean favoriteHotelListBean = gson.fromJson(t,
			        FavoriteHotelListBean.class);
			// A null bean, a failed result or an empty page all take the else branch, which leaves
			// the list and pageIndex unchanged.
			if (favoriteHotelListBean != null
			        && favoriteHotelListBean.getResult().isSuccess()
			        && favoriteHotelListBean.getFavoriteHotels() != null
			        && favoriteHotelListBean.getFavoriteHotels().size() > 0) {
				favoriteHotels.addAll(favoriteHotelListBean.getFavoriteHotels());
				// The adapter is created on the first non-empty page and reused afterwards.
				if (favoriteHotelAdapter == null) {
					favoriteHotelAdapter = new FavoriteHotelAdapter(favoriteHotels,
					        mContext);
					favoriteHotelAdapter.setFavoriteHotels(favoriteHotels);
					hotelListView.setAdapter(favoriteHotelAdapter);
				} else {
					favoriteHotelAdapter.setFavoriteHotels(favoriteHotels);
					favoriteHotelAdapter.notifyDataSetChanged();
				}
				// The total is stored only from page one, and page one enables both pull
				// directions.
				if (pageIndex == 1) {
					refreshListView.setMode(Mode.BOTH);
					favoriteTotal = favoriteHotelListBean.getTotal();
				}
				pageIndex++;
				// Hides the empty-state view once any row exists.
				initView.setVisibility(View.GONE);
			} else {
				if (pageIndex == 1) {
					init_list_layout.setVisibility(View.GONE);
					nodata_txt.setVisibility(View.VISIBLE);
					nodata_image.setVisibility(View.VISIBLE);
					nodata_txt.setText("你还没有收藏驿站，赶快去收藏哦~");
				}
			}
			refreshListView.onRefreshComplete();
			// Example with total 20: page one brings 13 rows and mode BOTH; page two brings 7, so
			// 20 ≥ 20 and only pull-down stays enabled, which stops further page requests.
			if (favoriteHotelListBean != null
			        && favoriteHotels.size() >= favoriteHotelListBean.getTotal())
				refreshListView.setMode(Mode.PULL_FROM_START);
		}

		@Override
		protected void onFailure(Throwable t, int errorNo, String strMsg) {
			// A failure with nothing loaded turns the empty view into a tap-to-retry prompt; a
			// failure on a later page keeps the rows already shown.
			if (pageIndex == 1 && favoriteHotels.size() == 0) {
				init_list_layout.setVisibility(View.VISIBLE);
				nodata_txt.setVisibility(View.GONE);
				nodata_image.setVisibility(View.GONE);
				init_list_progressbar.setVisibility(View.GONE);
				loading_list.setText("轻触重新加载");
				// Pulling is turned off so that the only retry path is the tap handler on
				// initView.
				refreshListView.setMode(Mode.DISABLED);
			}
			refreshListView.onRefreshComplete();
		}
	}

}
