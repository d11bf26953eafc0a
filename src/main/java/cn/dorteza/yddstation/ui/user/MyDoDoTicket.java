/*
 * An Android screen that lists the signed-in member's coupons and lets the member redeem a new
 * coupon code typed into a text box. After the controls are built, the first page is requested
 * only if the network check passes. Each response is appended to one shared list, and pageIndex
 * then moves to the next page. Pulling down, or a successful redeem, clears the list and reloads
 * from page 1. The typed code is saved to a static application field in onStop and restored the
 * next time the controls are built.
 */
package cn.dorteza.yddstation.ui.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.MyDoDoTicketAdapter;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.bean.MyDoDoTicketListBean;
import cn.dorteza.yddstation.model.entity.MyDoDoTicketItemEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.pay.alipay.BaseHelper;
import cn.dorteza.yddstation.ui.setting.AssistCenter;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @explain：多多券充值界面
 */
public class MyDoDoTicket extends BaseActivity {

	private Button recharge_dodo_ticket_btn;
	private ImageView clear_input_dodoticket_number;
	private EditText ticket_edittext;

	private ListView ticketListView;
	private PullToRefreshListView refreshListView;
	/**
	 * The next 1-based page to request. It goes up only after a reply that carries coupons, and
	 * goes back to 1 on pull-down or after a successful redeem.
	 */
	private int pageIndex = 1;
	/**
	 * Backs the adapter. Each loaded page is appended here, and a reset clears it in place and
	 * then calls notifyDataSetChanged.
	 */
	private ArrayList<MyDoDoTicketItemEntity> myDoDoTickets = new ArrayList<MyDoDoTicketItemEntity>();
	private MyDoDoTicketAdapter adapter;

	/**
	 * Inflated loading/no-data view used as the list's empty view. Its children switch between a
	 * loading state, a tap-to-retry state and a no-data state.
	 */
	private View initView;
	// 初始化控件
	private RelativeLayout init_list_layout;
	private TextView loading_list;
	private TextView nodata_txt;
	private ProgressBar init_list_progressbar;
	private ImageView nodata_image;
	/**
	 * Progress dialog shown while a redeem request runs. Both redeem callbacks dismiss it.
	 */
	private ProgressDialog mProgress;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dodo_ticket);
		mContext = this;
		initControl();
		// This must come after initControl, because initView is only inflated there.
		refreshListView.setEmptyView(initView);
		// With no network, the empty view shows the no-data text and image instead of starting a
		// request.
		if (checkNetwork()) {
			init_list_layout.setVisibility(View.VISIBLE);
			nodata_txt.setVisibility(View.GONE);
			nodata_image.setVisibility(View.GONE);
			getDoDoTicketData();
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
		toolbar.setTitleText("我的多多券");
		toolbar.back();
		toolbar.right_btn_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyDoDoTicket.this,
						AssistCenter.class);
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});

		recharge_dodo_ticket_btn = (Button) findViewById(R.id.recharge_dodo_ticket_btn);
		// Clicks on this button and on the clear icon go to this activity's onClick, which
		// switches on the view id.
		recharge_dodo_ticket_btn.setOnClickListener(this);
		clear_input_dodoticket_number = (ImageView) findViewById(R.id.clear_input_dodoticket_number);
		clear_input_dodoticket_number.setOnClickListener(this);
		ticket_edittext = (EditText) findViewById(R.id.ticket_edittext);

		// 给editText赋值、进行显示或者隐藏清除文本按钮的操作
		if (!TextUtils.isEmpty(YddStationApplicaotion.saveRechargeNumber)
				&& !TextUtils.isEmpty(YddStationApplicaotion.saveRechargeNumber)) {
			// Restores the code saved in onStop. The watcher is added only after this setText, so
			// it does not fire here, and the clear icon has to be shown by hand.
			ticket_edittext.setText(YddStationApplicaotion.saveRechargeNumber);
			if (clear_input_dodoticket_number.getVisibility() == View.INVISIBLE) {
				clear_input_dodoticket_number.setVisibility(View.VISIBLE);
			}
		}
		ticket_edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear icon while any text is present and hides it when the box is
				// empty. INVISIBLE keeps the icon's layout space.
				if (s.toString().length() > 0) {
					if (clear_input_dodoticket_number.getVisibility() == View.INVISIBLE) {
						clear_input_dodoticket_number
								.setVisibility(View.VISIBLE);
					}
				} else {
					if (clear_input_dodoticket_number.getVisibility() == View.VISIBLE) {
						clear_input_dodoticket_number
								.setVisibility(View.INVISIBLE);
					}
				}
			}
		});

		// 用于处理加载等候标识
		initView = LayoutInflater.from(mContext).inflate(
				R.layout.init_or_nodata, null);
		init_list_layout = (RelativeLayout) initView
				.findViewById(R.id.init_list_layout);
		loading_list = (TextView) initView.findViewById(R.id.loading_list);
		nodata_txt = (TextView) initView.findViewById(R.id.nodata_txt);
		init_list_progressbar = (ProgressBar) initView
				.findViewById(R.id.init_list_progressbar);
		nodata_image = (ImageView) initView.findViewById(R.id.nodata_image);

		refreshListView = (PullToRefreshListView) findViewById(R.id.ticket_refresh_list);
		ticketListView = refreshListView.getRefreshableView();
		// Paging stays off until a first page arrives, so the user cannot pull before any data
		// exists.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);// 初始化时禁用“上拉”和“下拉”加载功能
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down restarts from page 1 and clears the shown rows before the
						// reload, so stale coupons are not kept alongside the new ones.
						pageIndex = 1;
						myDoDoTickets.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						getDoDoTicketData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// No change is needed here, because pageIndex already points at the page
						// after the last one loaded.
						getDoDoTicketData();
					}

				});
		// 重新加载数据
		initView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tap-to-retry acts only while nothing has loaded yet. Once rows exist, a tap does
				// nothing.
				if (pageIndex == 1 && myDoDoTickets.size() == 0) {
					init_list_layout.setVisibility(View.VISIBLE);
					nodata_txt.setVisibility(View.GONE);
					nodata_image.setVisibility(View.GONE);
					init_list_progressbar.setVisibility(View.VISIBLE);
					loading_list.setText(R.string.loading_order_list);
					getDoDoTicketData();
				}
			}
		});

	}

	/**
	 * @explain： 获取我的多多券列表
	 */
	private void getDoDoTicketData() {
		@SuppressWarnings("deprecation")
		FinalHttp fh = new FinalHttp();
		Map<String, String> map = new HashMap<String, String>();
		map.put("memberId", YddStationApplicaotion.memberId);
		// With 25 coupons per page, the server's total decides when the last page has been
		// reached.
		map.put("pageSize", "25");
		map.put("pageIndex", String.valueOf(pageIndex));
		// Builds the request URL from the parameter map and the endpoint path.
		String url = ApiSignatureUtil.getHotelAPIUrl(map,
				"hotel/myDodoCoupons");
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String orderData) {
				Gson gson = new Gson();
				MyDoDoTicketListBean myDoDoTicket = gson.fromJson(orderData,
						MyDoDoTicketListBean.class);
				// A page counts only if the body parsed, the result flag is success and the coupon
				// list is non-null. Otherwise pageIndex is not advanced.
				if (myDoDoTicket != null && myDoDoTicket.getResult().isSuccess()
						&& myDoDoTicket.getDodoCoupons() != null) {
					myDoDoTickets.addAll(myDoDoTicket.getDodoCoupons());
					// The adapter is created on the first successful page. Later pages only notify
					// it, because the same list object keeps growing.
					if (adapter == null) {
						adapter = new MyDoDoTicketAdapter(myDoDoTickets,
								mContext);
						ticketListView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}

					// 调成双向刷新
					if (pageIndex == 1) {
						refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					pageIndex++;
					initView.setVisibility(View.GONE);
				} else if (pageIndex == 1) {
					init_list_layout.setVisibility(View.GONE);
					nodata_txt.setVisibility(View.VISIBLE);
					nodata_image.setVisibility(View.VISIBLE);
					nodata_txt.setText("你当前还没有多多券~");
				}
				refreshListView.onRefreshComplete();
				// 拉到最后一页时，改变模式
				if (myDoDoTicket != null
						&& myDoDoTickets.size() >= myDoDoTicket.getTotal()) {
					refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}

			@Override
			public void onFailure(Throwable error, int errorNo, String strMsg) {
				// A failed first load turns the empty view into a retry prompt and disables
				// pulling. Failures after rows exist only end the refresh animation.
				if (pageIndex == 1 && myDoDoTickets.size() == 0) {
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_dodo_ticket_btn:
			// Blank or whitespace-only input sends no request.
			if (!"".equals(ticket_edittext.getText().toString().trim())) {
				hideSoftInput(ticket_edittext);
				rechargeDoDoTicket();
			}
			break;
		case R.id.clear_input_dodoticket_number:
			if (ticket_edittext != null) {
				ticket_edittext.setText("");
			}
			break;
		default:
			break;
		}
	}

	private void hideSoftInput(EditText et_keyword) {
		if (et_keyword != null) {
			// 隐藏输入法
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_keyword.getWindowToken(), 0);
		}
	}

	/**
	 * @explain：充值多多券
	 */
	private void rechargeDoDoTicket() {
		mProgress = BaseHelper.showProgress(this, null, "正在充值", false, true);
		@SuppressWarnings("deprecation")
		FinalHttp fh = new FinalHttp();
		Map<String, String> map = new HashMap<String, String>();
		map.put("memberId", YddStationApplicaotion.memberId);
		// The trimmed text box content is sent as the coupon id.
		map.put("couponId", ticket_edittext.getText().toString().trim());
		String url = ApiSignatureUtil.getHotelAPIUrl(map,
				"hotel/bindingDodoCoupon");
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String s) {
				Gson gson = new Gson();
				Result result = gson.fromJson(s, Result.class);
				if (result != null) {
					// On success, the box is cleared, paging is reset and the list reloads from
					// page 1, so the redeemed coupon appears.
					if (result.getResult().isSuccess()) {
						ticket_edittext.setText("");
						CustomToast.showShortText(mContext, "充值成功");
						pageIndex = 1;
						myDoDoTickets.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						getDoDoTicketData();
					} else {
						// Codes 126, 127 and 128 map to user-not-found, coupon-not-found and
						// coupon-expired messages, and any other code gets a generic failure
						// toast. A null or empty code shows no toast at all.
						if (result.getResult().getErrorCode() != null
								&& !"".equals(result.getResult().getErrorCode())) {
							if ("126".equals(result.getResult().getErrorCode())) {
								CustomToast.showShortText(mContext,
										"充值失败，用户不存在");
							} else if ("127".equals(result.getResult()
									.getErrorCode())) {
								CustomToast.showShortText(mContext,
										"充值失败，优惠券不存在");
							} else if ("128".equals(result.getResult()
									.getErrorCode())) {
								CustomToast.showShortText(mContext,
										"充值失败，优惠券已过期");
							} else {
								CustomToast.showShortText(mContext, "充值失败");
							}
						}
					}
				}
				mProgress.dismiss();
			}

			@Override
			public void onFailure(Throwable error, int errorCode, String msg) {
				mProgress.dismiss();
				CustomToast.showShortText(mContext, "充值失败，请稍后再试");
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Keeps the trimmed input so initControl can put it back into the box next time.
		YddStationApplicaotion.saveRechargeNumber = ticket_edittext.getText()
				.toString().trim();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event, not auto-repeats, finishes the screen and then calls
		// whenFinish.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			whenFinish();
		}
		return false;
	}
}
