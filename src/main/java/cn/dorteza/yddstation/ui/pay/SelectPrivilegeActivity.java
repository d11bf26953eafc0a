/*
 * Lets the user choose one discount for a hotel order from two tabs: hotel privileges and dodo
 * coupons, with a field for binding a new coupon code. onCreate reads the hotel, the total price
 * and the current selections from the intent, then sizes the tab indicator and calls
 * loadPrivileges. switchTab moves the indicator and calls refreshView. refreshView rebuilds the
 * list adapter from the list that belongs to the current tab and updates the counts on both tabs.
 * The right title button returns RESULT_OK with both selections cleared, and the bind button sends
 * the entered code to the server.
 */
package cn.dorteza.yddstation.ui.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.PrivilegeAdapter;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.entity.HotelOrderPrivileageEntity;
import cn.dorteza.yddstation.model.entity.MyDoDoTicketItemEntity;
import cn.dorteza.yddstation.network.HttpClient;
import cn.dorteza.yddstation.ui.pay.alipay.BaseHelper;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPrivilegeActivity extends BaseActivity
{

	/** 可用优惠列表中的数据 **/
	List<Object> privilegeList = new ArrayList<Object>();
	/** 可用多多券列表中的数据 **/
	List<Object> dodoCouponList = new ArrayList<Object>();

	/** 优惠列表 **/
	private ListView privilegeListView;

	/** 锚点指示线 **/
	private LinearLayout tabIndicator;

	/** 优惠列表tab **/
	private TextView couponTabView;
	/** 多多券列表tab **/
	private TextView dodoCouponTabView;

	/** 当前tab **/
	int currentTab;

	/** 绑定多多券面板 **/
	private RelativeLayout dodoCouponContainer;

	/** 优惠券输入框 **/
	EditText couponCodeInput;

	/** 绑定 **/
	private Button bindButton;

	/** 清空 **/
	ImageView clearButton;

	/** 加载 **/
	LoadView loadingDialog;

	/** 酒店ID **/
	private String hotelId;

	/** 多多券当前正在使用的 **/
	MyDoDoTicketItemEntity selectedDodoCoupon;
	/** 优惠当前正在使用的 **/
	HotelOrderPrivileageEntity selectedPrivilege;

	/** 总价 **/
	private Integer totalMoney;

	/**
	 * Held in a field so the dialog shown by the bind action stays reachable after onClick
	 * returns.
	 */
	ProgressDialog progressDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.act_select_privilege);

		// get parameter
		hotelId = getIntent().getStringExtra("cn.dorteza.yddstation.hotelId");
		// Boxed from getIntExtra with a default of 0, so loadPrivileges can always call toString
		// on it.
		totalMoney = getIntent().getIntExtra("cn.dorteza.yddstation.totalMoney", 0);
		// Either selection may be null when the caller had none; the right title button resets
		// both to null.
		selectedDodoCoupon = (MyDoDoTicketItemEntity) getIntent().getSerializableExtra("cn.dorteza.yddstation.currentDodoCoupon");
		selectedPrivilege = (HotelOrderPrivileageEntity) getIntent().getSerializableExtra("cn.dorteza.yddstation.currentOrderPrivilege");

		// setup title bar
		Toolbar titleBar = Toolbar.create(context);
		titleBar.isShowLeft(true);
		titleBar.isShowRight(true);
		titleBar.setTitleText("选择优惠");
		titleBar.back();
		titleBar.left_btn_layout.setOnClickListener(this);
		titleBar.setRightText(getResources().getString(R.string.title_bar_right_button_text_not_use));
		titleBar.right_btn_layout.setOnClickListener(this);

		// init tab
		couponTabView = (TextView) findViewById(R.id.coupon_tab_textview);
		dodoCouponTabView = (TextView) findViewById(R.id.dodo_coupon_tab_textview);
		tabIndicator = (LinearLayout) findViewById(R.id.current_tab_indicator);
		couponTabView.setOnClickListener(this);
		dodoCouponTabView.setOnClickListener(this);
		// The indicator spans half the screen width and sits under the left tab. This matches
		// currentTab starting at 0, where switchTab(0) does nothing.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(YddStationApplicaotion.displayWidth / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		tabIndicator.setLayoutParams(params);

		// init privilege tab
		privilegeListView = (ListView) findViewById(R.id.privilege_list);
		privilegeListView.setOnItemClickListener(new PrivilegeItemClickListener(this));

		// init dodo coupon tab
		dodoCouponContainer = (RelativeLayout) findViewById(R.id.dodo_container);
		couponCodeInput = (EditText) findViewById(R.id.coupon_code_input);
		bindButton = (Button) findViewById(R.id.bind_button);
		bindButton.setOnClickListener(this);
		clearButton = (ImageView) findViewById(R.id.clear_input_image);
		clearButton.setOnClickListener(this);
		couponCodeInput.addTextChangedListener(new CouponCodeWatcher(clearButton));

		// setup loading dialog
		loadingDialog = LoadView.create(this);
		loadingDialog.onLoad();

		// load privilege
		loadPrivileges(new PrivilegeLoadCallback(this));
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.left_btn_layout:
			finish();
			whenFinish();
			break;
		// Explicit null extras are put, so the caller receives both selections as cleared rather
		// than unchanged.
		case R.id.right_btn_layout:
			selectedDodoCoupon = null;
			selectedPrivilege = null;
			Intent it = new Intent();
			it.putExtra("cn.dorteza.yddstation.currentDodoCoupon", selectedDodoCoupon);
			it.putExtra("cn.dorteza.yddstation.currentOrderPrivilege", selectedPrivilege);
			setResult(RESULT_OK, it);
			finish();
			whenFinish();
			break;
		case R.id.coupon_tab_textview:
			switchTab(0);
			break;
		case R.id.dodo_coupon_tab_textview:
			switchTab(1);
			break;
		case R.id.bind_button:
			// Blank or whitespace-only codes do nothing; the trimmed code is what gets sent.
			if (!("".equals(couponCodeInput.getText().toString().trim())))
			{
				if (couponCodeInput != null)
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(couponCodeInput.getWindowToken(), 0);
				}
				progressDialog = BaseHelper.showProgress(this, null, "正在充值", false, true);
				HttpClient client = new HttpClient();
				Map<String, String> params = new HashMap<String, String>();
				// The member ID here comes from the application object, whereas loadPrivileges
				// reads it from YddSharePreference.
				params.put("memberId", YddStationApplicaotion.memberId);
				params.put("couponId", couponCodeInput.getText().toString().trim());
				client.request(ApiSignatureUtil.getHotelAPIUrl(params, "hotel/bindingDodoCoupon"), new BindCouponCallback(this));
			}
			break;
		case R.id.clear_input_image:
			if (couponCodeInput != null)
				couponCodeInput.setText("");
			break;
		default:
			break;
		}
		super.onClick(view);
	}

	private void switchTab(int newTabIndex)
	{
		// Choosing the tab that is already shown does nothing, so no animation or refresh runs.
		if (this.currentTab != newTabIndex)
		{
			switch (newTabIndex)
			{
			case 0:
				couponTabView.setTextColor(getResources().getColor(R.color.yellow));
				dodoCouponTabView.setTextColor(getResources().getColor(R.color.white));
				// RELATIVE_TO_SELF 1f is one indicator width, which is half the screen, so this
				// slides the indicator from under the right tab back to the left. setFillAfter
				// keeps it at the end position, because the layout params themselves never move.
				Animation translation = new TranslateAnimation(// 平移动画
						Animation.RELATIVE_TO_SELF, 1f, // 开始位置X
						Animation.RELATIVE_TO_SELF, 0f,// 结束位置X
						Animation.RELATIVE_TO_SELF, 0f,// 开始位置Y
						Animation.RELATIVE_TO_SELF, 0f);// 结束位置Y
				translation.setDuration(400);
				translation.setFillAfter(true);
				translation.setInterpolator(new LinearInterpolator());
				tabIndicator.startAnimation(translation);
				break;
			case 1:
				dodoCouponTabView.setTextColor(getResources().getColor(R.color.yellow));
				couponTabView.setTextColor(getResources().getColor(R.color.white));
				// The mirror of case 0: the indicator slides from the left tab position to the
				// right one.
				translation = new TranslateAnimation(// 平移动画
						Animation.RELATIVE_TO_SELF, 0f, // 开始位置X
						Animation.RELATIVE_TO_SELF, 1f,// 结束位置X
						Animation.RELATIVE_TO_SELF, 0f,// 开始位置Y
						Animation.RELATIVE_TO_SELF, 0f);// 结束位置Y
				translation.setDuration(400);
				translation.setFillAfter(true);
				translation.setInterpolator(new LinearInterpolator());
				tabIndicator.startAnimation(translation);
				break;
			default:
				break;
			}
			currentTab = newTabIndex;
			refreshView();
		}
	}

	final void refreshView()
	{
		// A new PrivilegeAdapter is built on every call from the current tab's list. An empty list
		// hides the ListView and shows a no-data message in the loading view. Tab 1 also shows the
		// coupon-binding panel even when its list is empty, so a code can still be bound.
		if (this.currentTab == 1)
		{
			if (dodoCouponList.size() > 0)
			{
				PrivilegeAdapter adapter = new PrivilegeAdapter();
				adapter.setContext(context).setT(dodoCouponList);
				privilegeListView.setAdapter(adapter);
				loadingDialog.onloadFinish();
				privilegeListView.setVisibility(View.VISIBLE);
			}
			else
			{
				loadingDialog.onNoDate("您暂时没有可用多多券~");
				privilegeListView.setVisibility(View.GONE);
			}
			dodoCouponContainer.setVisibility(View.VISIBLE);
		}
		else
		{
			if (privilegeList.size() > 0)
			{
				PrivilegeAdapter adapter = new PrivilegeAdapter();
				adapter.setContext(context).setT(privilegeList);
				privilegeListView.setAdapter(adapter);
				loadingDialog.onloadFinish();
				privilegeListView.setVisibility(View.VISIBLE);
			}
			else
			{
				loadingDialog.onNoDate("您暂时没有可用优惠~");
				privilegeListView.setVisibility(View.GONE);
			}
			dodoCouponContainer.setVisibility(View.GONE);
		}
		// Both labels show their counts whatever the current tab, e.g. three privileges and no
		// coupons give "优惠(3)" and "多多券(0)".
		couponTabView.setText("优惠(" + privilegeList.size() + ")");
		dodoCouponTabView.setText("多多券(" + dodoCouponList.size() + ")");
	}

	void loadPrivileges(final PrivilegeLoadListener privilegeLoadListener)
	{
		HttpClient client = new HttpClient();
		// Without a stored member ID no request is made, the listener is not passed on, and the
		// loading view started in onCreate is left as it is.
		if (!TextUtils.isEmpty(YddSharePreference.getMemberId(context)))
		{
			Map<String, String> params = new HashMap<String, String>();
			params.put("hotelId", hotelId);
			params.put("memberId", YddSharePreference.getMemberId(context));
			params.put("money", totalMoney.toString());
			// Both this activity and the caller's listener go to the result callback; hotelId is
			// null if the intent lacked it.
			client.request(ApiSignatureUtil.getHotelAPIUrl(params, "hotel/getHotelOrderPrivileages"), new PrivilegeLoadResultCallback(this, privilegeLoadListener));
		}
	}
}
