/*
 * Shows the member's cash account: a balance line and a paged list of rebate entries fetched from
 * the hotel/myRebates endpoint. onCreate builds the views and, if the network is available,
 * requests page 1. getCashAccountData appends each page to rebates, advances pageIndex and
 * switches the pull-to-refresh mode. One inflated init_or_nodata view is the list's empty view and
 * shows the loading, no-data or tap-to-retry state. Tapping it retries only while nothing has
 * loaded.
 */
package cn.dorteza.yddstation.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.CashAccountAdapter;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.bean.CashAccountBean;
import cn.dorteza.yddstation.model.entity.CashAccountItemEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.setting.AssistCenter;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 现金账户
 * 
 */
public class CashAccount extends BaseActivity {

	private CashAccountAdapter adapter;
	private RelativeLayout init_list_layout;
	private TextView loading_list;
	private TextView nodata_txt;
	private ImageView nodata_image;
	private ProgressBar init_list_progressbar;
	private TextView cash_account_textview;
	private PullToRefreshListView refreshListView;
	private ListView accountListView;
	/**
	 * The next page to request, starting at 1. It is incremented only after a successful page and
	 * reset to 1 by a pull-down.
	 */
	private int pageIndex = 1;
	/**
	 * The backing list handed to the adapter once; later pages are appended to it and the adapter
	 * is notified, not rebuilt.
	 */
	private ArrayList<CashAccountItemEntity> rebates = new ArrayList<CashAccountItemEntity>();
	private View initView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cash_account);
		// Assigned before initControl because the empty view is inflated from mContext.
		mContext = this;
		initControl();
		// Must follow initControl, which is where initView is created.
		refreshListView.setEmptyView(initView);
		if (checkNetwork()) {
			init_list_layout.setVisibility(View.VISIBLE);
			nodata_txt.setVisibility(View.GONE);
			nodata_image.setVisibility(View.GONE);
			getCashAccountData();
		} else {

			init_list_layout.setVisibility(View.GONE);
			nodata_txt.setVisibility(View.VISIBLE);
			nodata_image.setVisibility(View.VISIBLE);
			nodata_txt.setText("请检查网络");
		}
	}

	private void initControl() {
		Toolbar toolbar = Toolbar.create(this);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(true);
		toolbar.setRight(R.drawable.assist_icon);
		toolbar.back();
		toolbar.right_btn_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CashAccount.this, AssistCenter.class);
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);

			}
		});
		toolbar.setTitleText(R.string.cash_account);

		initView = LayoutInflater.from(mContext).inflate(
				R.layout.init_or_nodata, null);
		init_list_layout = (RelativeLayout) initView
				.findViewById(R.id.init_list_layout);
		loading_list = (TextView) initView.findViewById(R.id.loading_list);
		nodata_txt = (TextView) initView.findViewById(R.id.nodata_txt);
		init_list_progressbar = (ProgressBar) initView
				.findViewById(R.id.init_list_progressbar);
		nodata_image = (ImageView) initView.findViewById(R.id.nodata_image);

		cash_account_textview = (TextView) findViewById(R.id.cash_account_textview);

		refreshListView = (PullToRefreshListView) findViewById(R.id.account_refresh_list);
		accountListView = refreshListView.getRefreshableView();
		accountListView.setSelector(android.R.color.transparent);
		// Pulling starts out disabled and is enabled only after the first page loads successfully.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down restarts at page 1; the success handler then clears rebates
						// before adding the fresh page.
						pageIndex = 1;
						getCashAccountData();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-up requests the current pageIndex, which the last success already
						// advanced to the next page.
						getCashAccountData();

					}
				});
		initView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retries only when nothing has loaded; once rows exist the empty view is not
				// shown.
				if (pageIndex == 1 && rebates.size() == 0) {
					init_list_layout.setVisibility(View.VISIBLE);
					nodata_txt.setVisibility(View.GONE);
					nodata_image.setVisibility(View.GONE);
					init_list_progressbar.setVisibility(View.VISIBLE);
					loading_list.setText(R.string.loading_order_list);
					getCashAccountData();
				}
			}
		});

	}

	private void getCashAccountData() {
		FinalHttp fh = new FinalHttp();
		Map<String, String> map = new HashMap<String, String>();
		map.put("memberId", YddStationApplicaotion.memberId);
		// Each page holds 13 entries. With a total of 30, the requests go page 1 (13 rows), page 2
		// (26) and page 3 (30), after which only pull-down remains.
		map.put("pageSize", "13");
		map.put("pageIndex", String.valueOf(pageIndex));
		String url = ApiSignatureUtil.getHotelAPIUrl(map, "hotel/myRebates");
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {

				Gson gson = new Gson();
				CashAccountBean cashAccount = gson.fromJson(t,
						CashAccountBean.class);
				if (cashAccount != null && cashAccount.getResult().isSuccess()
						&& cashAccount.getRebates() != null) {

					// The list is cleared only after page 1 succeeds, so a failed refresh keeps
					// the old rows.
					if (pageIndex == 1) {
						rebates.clear();
					}
					rebates.addAll(cashAccount.getRebates());
					if (adapter == null) {
						adapter = new CashAccountAdapter(rebates, CashAccount.this);
						accountListView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					// The balance is read only from page 1, and the mode goes to BOTH there. The
					// total check below runs afterwards, so a list that is already complete falls
					// back to pull-down only.
					if (pageIndex == 1) {
						int availRebateTotal = cashAccount.getAvailRebateTotal();
						cash_account_textview.setText("账户余额：  ￥"
								+ availRebateTotal);
						refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					pageIndex++;
					initView.setVisibility(View.GONE);
				} else {
					// A failed or empty page after page 1 changes nothing visible and leaves
					// pageIndex as it is, so the next pull-up asks for the same page again.
					if (pageIndex == 1) {
						init_list_layout.setVisibility(View.GONE);
						nodata_txt.setVisibility(View.VISIBLE);
						nodata_image.setVisibility(View.VISIBLE);
						nodata_txt.setText("你当前还没有现金~");
					}
				}
				// Stops the refresh indicator after every response, just as onFailure does.
				refreshListView.onRefreshComplete();
				// 已加载全部数据时只允许下拉刷新
				if (cashAccount != null && rebates.size() >= cashAccount.getTotal()) {
					refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// When page 1 fails with no rows loaded, the empty view shows a tap-to-reload
				// prompt and pulling is switched off until a page loads.
				if (pageIndex == 1 && rebates.size() == 0) {
					init_list_layout.setVisibility(View.VISIBLE);
					nodata_txt.setVisibility(View.GONE);
					nodata_image.setVisibility(View.GONE);
					init_list_progressbar.setVisibility(View.GONE);
					loading_list.setText("轻触重新加载");
					refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				refreshListView.onRefreshComplete();

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Requiring a repeat count of 0 stops a held back key from finishing more than once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			whenFinish();

		}

		// Returns false for every key without calling super.
		return false;
	}
}
