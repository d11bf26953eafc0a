/*
 * Runs the user tab, switching between a login form and a user center that shows the cached
 * profile, counters and links to order, coupon, message, review, favorite and setting screens. On
 * creation it inflates both panels, then isLogin either fetches the profile for the in-memory
 * member id, silently logs in again with the cached account and hashed password, or leaves the
 * login form up. Manual login, auto login and the profile fetch each post to the server, parse a
 * UserBean with Gson, write the user fields into YddSharePreference and the static
 * YddStationApplicaotion.memberId, then call refresh. refresh reads only those cached values to
 * pick the panel and fill the views. onClick handles every listener this fragment registers,
 * including third-party sign-in and logout, and onActivityResult forwards results to the Sina SSO
 * handler and dispatches actions returned by ActionActivity.
 */
package cn.dorteza.yddstation.ui.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.db.MyOrderDB;
import cn.dorteza.yddstation.model.bean.UserBean;
import cn.dorteza.yddstation.model.entity.ApiUserinfoAnalyse;
import cn.dorteza.yddstation.model.entity.UserEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.AjaxParams;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.share.sinaweibo.AccessTokenKeeper;
import cn.dorteza.yddstation.ui.innpa.InnPaActivity;
import cn.dorteza.yddstation.ui.order.MyOrderActivity;
import cn.dorteza.yddstation.ui.pay.alipay.BaseHelper;
import cn.dorteza.yddstation.ui.photo.ScanPhotoListActivity;
import cn.dorteza.yddstation.ui.setting.BindWeiboActivity;
import cn.dorteza.yddstation.ui.user.CashAccount;
import cn.dorteza.yddstation.ui.user.ChangePsdActivity;
import cn.dorteza.yddstation.ui.user.FavoriteHotelActivity;
import cn.dorteza.yddstation.ui.user.FindPasswordActivity;
import cn.dorteza.yddstation.ui.user.MyDoDoTicket;
import cn.dorteza.yddstation.ui.user.MyMessagesActivity;
import cn.dorteza.yddstation.ui.user.MyReviewsActivity;
import cn.dorteza.yddstation.ui.user.RegisterActivity;
import cn.dorteza.yddstation.utils.Constant;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.DisplayManager;
import cn.dorteza.yddstation.utils.MD5;
import cn.dorteza.yddstation.utils.NetUtils;
import cn.dorteza.yddstation.utils.OneKeySignHelper;
import cn.dorteza.yddstation.utils.StringUtils;
import cn.dorteza.yddstation.utils.UIHelper;
import cn.dorteza.yddstation.widget.Toolbar;

import com.dtr.zxing.activity.CaptureActivity;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 
 * 说明：用户首页
 */
public class FragmentUser extends Fragment implements View.OnClickListener {

	/**
	 * Host activity captured in onCreate; the network callbacks, preference calls and
	 * closeKeyboard all use it, and closeKeyboard casts it back to Activity.
	 */
	private Context				mContext;
	private ProgressDialog		mProgress			= null;
	/**
	 * Tracks whether the password field currently shows plain text; the is_show tap flips it and
	 * picks the matching transformation and icon.
	 */
	private boolean				isShowFlag			= false;
	private EditText			account_edittext;
	private EditText			password_edittext;
	/**
	 * Shared by btn_login, isLogin, autoLogin, login and getSimpleUserinfo: btn_login fills them
	 * from the form as plain text, while isLogin fills them from the cache, where the password is
	 * already an MD5 value.
	 */
	private String				account;
	private String				password;
	private RelativeLayout		my_order_layout;
	private RelativeLayout		cash_account_layout;
	private RelativeLayout		my_dodo_ticket_layout;
	private RelativeLayout		my_favorite_layout;
	private FrameLayout			all_order_layout, unpaid_order_layout, will_checkin_layout, unevaluated_order_layout;
	private RelativeLayout		my_scan_layout;
	private RelativeLayout		revise_password_layout;
	private RelativeLayout		bind_account_number_layout;
	private RelativeLayout		setting_layout;
	private RelativeLayout		my_message_layout;
	private RelativeLayout		my_comment_layout;
	private Button				login_or_exit_btn;
	private Button				btn_login;
	private Button				btn_register;
	private ImageView			is_show;
	private TextView			forget_password;
	private ImageView			clear_imageview01;
	private ImageView			clear_imageview02;
	private TextView			sina_login_text;
	private TextView			qq_login_text;
	private TextView			txt_point_num;
	private TextView			txt_scan_num;
	private TextView			txt_rebate_num;
	private TextView			txt_coupon_num;
	private TextView			txt_message_num;
	private TextView			txt_review_num;
	private TextView			txt_favorite_num;
	private TextView			txt_unpaid_order;
	private TextView			txt_will_checkin;
	private TextView			txt_unevaluated_order;
	private ImageView			img_user_photo;
	private TextView			txt_user_name;
	private TextView			txt_points_total;
	private TextView			txt_rebate_total;
	private TextView			uesr_email;
	private TextView			txt_order_remind;

	/**
	 * The two root panels; refresh and the network callbacks show one and hide the other, so the
	 * panel on screen reflects the last login outcome.
	 */
	private LinearLayout		userCenterView;
	private LinearLayout		userLoginView;
	Toolbar						tool;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored here rather than read from getActivity() at each use, so callbacks that finish
		// later still have a context.
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// All view lookup and the first login check happen in init, so every view field is set
		// before any network callback can touch it.
		return init(container);
	}

	private View init(ViewGroup container) {

		// Inflated with attachToRoot false because the fragment manager attaches the returned view
		// itself.
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user,
				container, false);

		// The toolbar hides its left button and turns its right button into the QR-scan entry,
		// which onClick routes through R.id.right_btn_layout.
		tool = Toolbar.create(v);
		tool.isShowLeft(false);
		tool.isShowRight(true);
		tool.setRightImg(R.drawable.scan_icon);
		tool.right_btn_layout.setOnClickListener(this);

		// Views of the logged-in panel are looked up inside userCenterView, so ids repeated in the
		// login panel cannot be picked up by mistake.
		userCenterView = (LinearLayout) v.findViewById(R.id.user_center_id);
		/** 已登录之后用户中心 **/
		// 用户邮箱
		uesr_email = (TextView) userCenterView.findViewById(R.id.uesr_email);
		// 我的智能本
		my_order_layout = (RelativeLayout) userCenterView
				.findViewById(R.id.my_order_layout);
		my_order_layout.setOnClickListener(this);
		// 现金账户
		cash_account_layout = (RelativeLayout) userCenterView
				.findViewById(R.id.cash_account_layout);
		cash_account_layout.setOnClickListener(this);
		// 我的优惠券
		my_dodo_ticket_layout = (RelativeLayout) userCenterView
				.findViewById(R.id.my_dodo_ticket_layout);
		my_dodo_ticket_layout.setOnClickListener(this);
		// 我的收藏
		my_favorite_layout = (RelativeLayout) userCenterView
				.findViewById(R.id.my_favorite_layout);
		my_favorite_layout.setOnClickListener(this);
		// 我的扫描
		my_scan_layout = (RelativeLayout) userCenterView
				.findViewById(R.id.my_scan_layout);
		my_scan_layout.setOnClickListener(this);
		// 修改密码
		revise_password_layout = (RelativeLayout) userCenterView
				.findViewById(R.id.revise_password_layout);
		revise_password_layout.setOnClickListener(this);
		// 绑定账号
		bind_account_number_layout = (RelativeLayout) userCenterView
				.findViewById(R.id.bind_account_number_layout);
		bind_account_number_layout.setOnClickListener(this);
		// 程序设置
		setting_layout = (RelativeLayout) userCenterView.findViewById(R.id.setting_layout);
		setting_layout.setOnClickListener(this);
		// 我的消息
		my_message_layout = (RelativeLayout) userCenterView
				.findViewById(R.id.my_message_layout);
		my_message_layout.setOnClickListener(this);
		// 我的点评
		my_comment_layout = (RelativeLayout) userCenterView
				.findViewById(R.id.my_comment_layout);
		my_comment_layout.setOnClickListener(this);
		// 退出或登录按钮
		login_or_exit_btn = (Button) userCenterView.findViewById(R.id.login_or_exit_btn);
		login_or_exit_btn.setOnClickListener(this);

		// 订单提醒
		txt_order_remind = (TextView) userCenterView.findViewById(R.id.txt_order_remind);
		// 全部订单
		all_order_layout = (FrameLayout) userCenterView.findViewById(R.id.all_order_layout);
		// 待付款订单
		unpaid_order_layout = (FrameLayout) userCenterView
				.findViewById(R.id.unpaid_order_layout);
		// 即将入住订单
		will_checkin_layout = (FrameLayout) userCenterView
				.findViewById(R.id.will_checkin_layout);
		// 待评价订单
		unevaluated_order_layout = (FrameLayout) userCenterView
				.findViewById(R.id.unevaluated_order_layout);
		// The four order tiles share MyOrderActivity; onClick tells them apart by the status extra
		// it adds.
		all_order_layout.setOnClickListener(this);
		unpaid_order_layout.setOnClickListener(this);
		will_checkin_layout.setOnClickListener(this);
		unevaluated_order_layout.setOnClickListener(this);

		// 得豆
		txt_point_num = (TextView) userCenterView.findViewById(R.id.txt_point_num);
		// 扫描
		txt_scan_num = (TextView) userCenterView.findViewById(R.id.txt_scan_num);
		// 返现
		txt_rebate_num = (TextView) userCenterView.findViewById(R.id.txt_rebate_num);
		// 优惠券
		txt_coupon_num = (TextView) userCenterView.findViewById(R.id.txt_coupon_num);
		// 消息
		txt_message_num = (TextView) userCenterView.findViewById(R.id.txt_message_num);
		// 点评
		txt_review_num = (TextView) userCenterView.findViewById(R.id.txt_review_num);
		// 我的收藏
		txt_favorite_num = (TextView) userCenterView.findViewById(R.id.txt_favorite_num);
		// 待付款订单
		txt_unpaid_order = (TextView) userCenterView.findViewById(R.id.txt_unpaid_order);
		// 即将入住
		txt_will_checkin = (TextView) userCenterView.findViewById(R.id.txt_will_checkin);
		// 待评价
		txt_unevaluated_order = (TextView) userCenterView
				.findViewById(R.id.txt_unevaluated_order);

		// 用户照片
		img_user_photo = (ImageView) userCenterView.findViewById(R.id.img_user_photo);
		// 登录名称
		txt_user_name = (TextView) userCenterView.findViewById(R.id.txt_user_name);
		// 累计得豆
		txt_points_total = (TextView) userCenterView.findViewById(R.id.txt_points_total);
		// 累计返现
		txt_rebate_total = (TextView) userCenterView.findViewById(R.id.txt_rebate_total);

		// Views of the logged-out panel; the WeChat entry needs no field because only its click is
		// handled.
		userLoginView = (LinearLayout) v.findViewById(R.id.user_login_id);
		sina_login_text = (TextView) userLoginView.findViewById(R.id.sina_login_text);
		qq_login_text = (TextView) userLoginView.findViewById(R.id.qq_login_text);
		// The WeChat, Sina and QQ entries all go through OneKeySignHelper and call refresh on
		// success.
		userLoginView.findViewById(R.id.wechat_login_text).setOnClickListener(this);
		sina_login_text.setOnClickListener(this);
		qq_login_text.setOnClickListener(this);
		account_edittext = (EditText) userLoginView.findViewById(R.id.account_edittext);
		password_edittext = (EditText) userLoginView.findViewById(R.id.password_edittext);
		is_show = (ImageView) userLoginView.findViewById(R.id.is_show);
		forget_password = (TextView) userLoginView.findViewById(R.id.forget_password);
		btn_login = (Button) userLoginView.findViewById(R.id.btn_login);
		btn_register = (Button) userLoginView.findViewById(R.id.btn_register);
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		forget_password.setOnClickListener(this);
		is_show.setOnClickListener(this);
		clear_imageview01 = (ImageView) userLoginView.findViewById(R.id.clear_imageview01);
		clear_imageview01.setOnClickListener(this);
		clear_imageview02 = (ImageView) userLoginView.findViewById(R.id.clear_imageview02);
		clear_imageview02.setOnClickListener(this);

		// Must run after every view lookup above, because its network callbacks change the
		// visibility of both panels and the toolbar title.
		isLogin();

		return v;
	}

	@Override
	public void onResume() {
		// 从缓存中还原状态
		refresh();
		// After refresh has set the panels, a member id cached as exactly "" means nobody is
		// logged in, so any QQ SDK session still held by the application is ended too.
		if ("".equals(YddSharePreference.getMemberId(mContext))) {
			if (YddStationApplicaotion.mTencent != null) {
				YddStationApplicaotion.mTencent.logout(mContext);
			}
		}
		super.onResume();
	}

	/**
	 * Rebuilds the screen purely from cached preferences: a non-empty member id shows the user
	 * center filled from stored values, otherwise it resets the static member id to "" and shows
	 * the login form. Each login path calls this after writing the cache, so the cache must be
	 * written first.
	 */
	private void refresh() {

		// 判定是否登录
		if (!TextUtils.isEmpty(YddSharePreference.getMemberId(mContext))) {
			userLoginView.setVisibility(View.GONE);
			userCenterView.setVisibility(View.VISIBLE);
			tool.showTitle("个人中心");
			// A user name that looks like a mobile number is shown alone; otherwise the stored
			// email is added on a second line.
			if (StringUtils.isMobile(YddSharePreference.getUserName(mContext))) {
				uesr_email.setText("用户名：" + YddSharePreference.getUserName(mContext));
			} else {
				uesr_email.setText("用户名：" + YddSharePreference.getUserName(mContext)
						+ "\n邮\t 箱：" + YddSharePreference.getUserEmail(mContext));
			}
			txt_user_name.setText(YddSharePreference.getUserName(mContext));
			// The small photo path cached under "userPhotopath_s" is passed to DisplayManager,
			// with "nul" as the fallback when nothing was stored.
			DisplayManager.display(
					YddSharePreference.getUserContent(mContext, "userPhotopath_s", "nul"),
					img_user_photo);

			// The counters come from the object cached under the "userinfo" key; if nothing parses
			// back as ApiUserinfoAnalyse, every counter keeps its previous text.
			ApiUserinfoAnalyse userinfoAnalyse = (ApiUserinfoAnalyse) YddSharePreference
					.getContent(mContext, "userinfo", ApiUserinfoAnalyse.class);
			if (userinfoAnalyse != null) {
				txt_point_num.setText(String.valueOf(userinfoAnalyse.getPointsTotal()));// 得豆
				txt_scan_num.setText(String.valueOf(userinfoAnalyse.getScanPhotoCount())
						+ "张");// 扫描
				txt_rebate_num.setText("余额:"
						+ String.valueOf(userinfoAnalyse.getRebateTotal()) + "元");// 返现
				txt_coupon_num.setText(String.valueOf(userinfoAnalyse.getCouponCount()) + "张");// 优惠券
				txt_message_num.setText(String.valueOf(userinfoAnalyse.getPushMessageCount())
						+ "条");// 消息数量
				txt_review_num.setText(String.valueOf(userinfoAnalyse.getHotelReviewCount())
						+ "个");// 点评
				txt_favorite_num.setText(String.valueOf(userinfoAnalyse.getFavHotelCount())
						+ "个");// 我的收藏
				// 待付款订单数量
				if (userinfoAnalyse.getUnpaidOrderCount() > 0) {
					// Order badges show only for positive counts: an unpaid count of 3 makes the
					// badge visible with the text "3", while 0 hides it with GONE so it takes no
					// space.
					txt_unpaid_order.setVisibility(View.VISIBLE);
					txt_unpaid_order.setText(String.valueOf(userinfoAnalyse
							.getUnpaidOrderCount()));
				} else {
					txt_unpaid_order.setVisibility(View.GONE);
				}
				// 即将入住数量
				if (userinfoAnalyse.getWillCheckinCount() > 0) {
					txt_will_checkin.setVisibility(View.VISIBLE);
					txt_will_checkin.setText(String.valueOf(userinfoAnalyse
							.getWillCheckinCount()));
				} else {
					txt_will_checkin.setVisibility(View.GONE);
				}
				// 待评价数量
				if (userinfoAnalyse.getUnevaluatedCount() > 0) {
					txt_unevaluated_order.setVisibility(View.VISIBLE);
					txt_unevaluated_order.setText(String.valueOf(userinfoAnalyse
							.getUnevaluatedCount()));
				} else {
					txt_unevaluated_order.setVisibility(View.GONE);
				}
				// 累计得豆
				txt_points_total.setText(String.valueOf(userinfoAnalyse.getPointsTotal()));
				// 累计返现
				txt_rebate_total.setText("￥ " + String.valueOf(userinfoAnalyse.getRebateTotal()));
			}

		} else {
			YddStationApplicaotion.memberId = "";
			userCenterView.setVisibility(View.GONE);
			userLoginView.setVisibility(View.VISIBLE);
			tool.showTitle("登录");
		}
	}

	/**
	 * 获取用户信息
	 * 
	 * @param memberId
	 */
	private void getSimpleUserinfo(String memberId) {

		// Fetches the profile for a known member id and, on success, refreshes the same cached
		// fields the login paths write before calling refresh.
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("memberId", memberId);
		params.put("deviceUuid", NetUtils.getUuid(mContext));
		params.put("appType", Constant.APP_TYPE);
		fh.get(Constant.SIMPLE_USEINFO_V2, params, new AjaxCallBack<String>() {

			@Override
			protected void onStart() {
			}

			@Override
			protected void onSuccess(String t) {
				Gson gson = new Gson();
				// Gson returns null for an empty body, which the check below treats like a failed
				// result.
				UserBean userBean = gson.fromJson(t, UserBean.class);
				// A result counts as success only when the bean parsed, its result flag is set and
				// it carries a user; anything else drops back to the login form.
				if (userBean != null && userBean.getResult().isSuccess()
						&& userBean.getUser() != null) {
					UserEntity userEntity = userBean.getUser();
					// 修改用户ID
					YddSharePreference.putMemberId(mContext, userEntity.getMemberId());
					// 修改用户名称
					YddSharePreference.putUserName(mContext, userEntity.getName());
					// 用户邮箱
					YddSharePreference.putUserEmail(mContext, userEntity.getEmail());
					// 绑定的手机号
					YddSharePreference.putUserMobile(mContext, userEntity.getMobile());
					// 密码
					if (!TextUtils.isEmpty(password)) {
						// Stores the MD5 of whatever the password field holds, and only when it is
						// non-empty, so a cached password is never replaced with an empty value.
						YddSharePreference.putUserPassword(mContext,
								MD5.encrypt(password, "UTF-8"));
					}

					// 登录的账号
					if (!TextUtils.isEmpty(account)) {
						YddSharePreference.putUserAccount(mContext, account);
					}
					// 用户照片
					YddSharePreference.putUserContent(mContext, "userPhotopath_m",
							userEntity.getPhotopath_m());
					YddSharePreference.putUserContent(mContext, "userPhotopath_s",
							userEntity.getPhotopath_s());
					// 用户信息指标
					if (userBean.getUserinfoAnalyse() != null)
						YddSharePreference.putContent(mContext, "userinfo",
								userBean.getUserinfoAnalyse());
					if (userBean.getAccesstoken() != null) {
						YddSharePreference.putContent(mContext, "userinfo",
								userBean.getAccesstoken());
					}
					// The static member id is set last, after the cache, so later isLogin calls
					// take the profile-fetch branch.
					YddStationApplicaotion.memberId = userEntity.getMemberId();
					refresh();
				} else {// 获取失败
					// Clearing the static id makes the next isLogin fall back to the cached
					// account and password instead of this id.
					YddStationApplicaotion.memberId = "";
					userCenterView.setVisibility(View.GONE);
					userLoginView.setVisibility(View.VISIBLE);
					tool.showTitle("登录");
				}
			}

			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				// 获取失败
				userCenterView.setVisibility(View.GONE);
				// On a network error the login form is shown, but the cached preferences and
				// static member id are left as they were.
				userLoginView.setVisibility(View.VISIBLE);
				tool.showTitle("登录");
			}
		});
	}

	/** --判定是否登录---- **/
	public void isLogin() {
		// An empty in-memory member id means there is no session yet in this process; the cached
		// credentials then decide between auto login and the plain login form.
		if (TextUtils.isEmpty(YddStationApplicaotion.memberId)) {
			// 登录过自动登录
			password = YddSharePreference.getUserPassword(mContext);
			account = YddSharePreference.getUserAccount(mContext);

			// Auto login needs both values; if either is missing, the form stays up and the user
			// center is hidden.
			if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
				autoLogin();
			} else {
				userCenterView.setVisibility(View.GONE);
				tool.showTitle("登录");
			}

		} else {
			// With a member id already in memory no credentials are sent; only the profile is
			// fetched again.
			getSimpleUserinfo(YddStationApplicaotion.memberId);
		}
		// The flags "1" and "2" tell the shared watcher which clear icon belongs to which field.
		editTextListenerAction(account_edittext, "1");
		editTextListenerAction(password_edittext, "2");
	}

	private void autoLogin() {
		// Same request as login but sends the cached password unchanged, because the cache already
		// holds its MD5; hashing it again would send a different value.
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("loginname", account);
		params.put("loginpassword", password);
		params.put("loginType", "ANDROID");
		params.put("deviceUuid", NetUtils.getUuid(mContext));
		params.put("appType", Constant.APP_TYPE);

		fh.post(Constant.USER_LOGIN_V2_URL, params, new AjaxCallBack<String>() {

			@Override
			protected void onStart() {
			}

			@Override
			protected void onSuccess(String t) {

				Gson gson = new Gson();
				// The reply is handled like a manual login, except that failures only switch
				// panels and show no message.
				UserBean userBean = gson.fromJson(t, UserBean.class);

				if (userBean != null && userBean.getResult().isSuccess()
						&& userBean.getUser() != null) {
					UserEntity user = userBean.getUser();
					// 修改ID
					YddSharePreference.putMemberId(mContext, user.getMemberId());
					// 修改用户名称
					YddSharePreference.putUserName(mContext, user.getName());
					// 用户邮箱信息
					YddSharePreference.putUserEmail(mContext, user.getEmail());
					// 绑定的手机号
					YddSharePreference.putUserMobile(mContext, user.getMobile());
					// 密码（缓存中的密码已是MD5值）
					YddSharePreference.putUserPassword(mContext, password);

					// 登录的账号
					YddSharePreference.putUserAccount(mContext, account);
					// 用户照片
					YddSharePreference.putUserContent(mContext, "userPhotopath_m",
							user.getPhotopath_m());
					YddSharePreference.putUserContent(mContext, "userPhotopath_s",
							user.getPhotopath_s());
					// 用户信息指标
					if (userBean.getUserinfoAnalyse() != null)
						YddSharePreference.putContent(mContext, "userinfo",
								userBean.getUserinfoAnalyse());
					if (userBean.getAccesstoken() != null) {
						YddSharePreference.putContent(mContext, "userinfo",
								userBean.getAccesstoken());
					}
					YddStationApplicaotion.memberId = user.getMemberId();
					refresh();
				} else {
					// A rejected auto login leaves the form visible so the user can sign in by
					// hand.
					userLoginView.setVisibility(View.VISIBLE);
					userCenterView.setVisibility(View.GONE);
				}
			}

			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {

				userLoginView.setVisibility(View.VISIBLE);
				userCenterView.setVisibility(View.GONE);
			}
		});
	}

	/** ----------------------手机号和密码清除 -------------------------- **/
	private void editTextListenerAction(EditText editText, final String strFlg) {
		// A single watcher type serves both fields; it keys off strFlg rather than the EditText,
		// so the clear icon follows the field's contents.
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty text shows the clear icon; empty text uses INVISIBLE rather than
				// GONE, so the field layout does not shift.
				if (s.toString().length() > 0) {
					if ("1".equals(strFlg)) {
						clear_imageview01.setVisibility(View.VISIBLE);
					} else {
						clear_imageview02.setVisibility(View.VISIBLE);
					}

				} else {
					if ("1".equals(strFlg)) {
						clear_imageview01.setVisibility(View.INVISIBLE);
					} else {
						clear_imageview02.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Created once and reused by the simple navigation cases, which only set a target class
		// and sometimes an extra.
		Intent intent = new Intent();
		switch (v.getId()) {
			// A view id of 4080 opens ActionActivity with the extra value 116 under request code
			// 120; onActivityResult handles the action that comes back.
			case 4080:
				Intent actionIntent = new Intent(mContext, ActionActivity.class);
				actionIntent.putExtra("com.dorteza.activity", 116);
				startActivityForResult(actionIntent, 120);
				break;
			case R.id.right_btn_layout:// 二维码扫描
				Intent openCameraIntent = new Intent(mContext,
						com.dtr.zxing.activity.CaptureActivity.class);
				startActivity(openCameraIntent);
				break;
			case R.id.clear_imageview01:
				if (account_edittext != null) {
					account_edittext.setText("");
				}
				break;
			case R.id.clear_imageview02:
				if (password_edittext != null) {
					password_edittext.setText("");
				}
				break;
			case R.id.btn_login:
				// Both values are read into the shared fields before validation, so login() sends
				// exactly what was typed; an empty account or password stops here with a toast and
				// no request.
				account = account_edittext.getText().toString();
				password = password_edittext.getText().toString();
				if (TextUtils.isEmpty(account)) {
					CustomToast.showShortText(mContext, "请填写账号信息");
					return;
				}
				if (TextUtils.isEmpty(password)) {
					CustomToast.showShortText(mContext, "请填写密码");
					return;
				}
				login();

				break;
			case R.id.cash_account_layout:// 现金账户
				intent.setClass(mContext, CashAccount.class);
				startActivity(intent);
				break;
			// 是否显示密码按钮
			case R.id.is_show:
				// Each tap inverts the flag; on true the password shows as plain text with the
				// highlighted icon, on false it is masked and the icon is cleared to transparent.
				isShowFlag = isShowFlag ? false : true;
				if (isShowFlag) {
					is_show.setImageResource(R.drawable.show_password_bg_y);
					password_edittext
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				} else {
					is_show.setImageResource(android.R.color.transparent);
					password_edittext
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				}
				break;
			// 忘记密码
			case R.id.forget_password:
				intent.setClass(mContext, FindPasswordActivity.class);
				startActivity(intent);
				break;
			// 注册
			case R.id.btn_register:
				intent.setClass(mContext, RegisterActivity.class);
				// Started for result with code 103, so the registration outcome comes back to
				// onActivityResult, which only forwards it to the Sina handler and the superclass.
				startActivityForResult(intent, 103);
				break;

			case R.id.sina_login_text:
				// Sina sign-in is handled by OneKeySignHelper, which completes through mSsoHandler
				// in onActivityResult; on success refresh reads whatever it cached, and errors are
				// ignored.
				OneKeySignHelper.signInBySina(mContext, new OneKeySignHelper.LoginSuccess() {
					@Override
					public void onLoginSuccess() {
						refresh();
					}

					@Override
					public void onException() {

					}
				});
				break;

			case R.id.qq_login_text:
				OneKeySignHelper.loginByQQSDK(mContext, new OneKeySignHelper.LoginSuccess() {
					@Override
					public void onLoginSuccess() {
						refresh();
					}

					@Override
					public void onException() {
					}
				});
				break;
			case R.id.wechat_login_text:
				OneKeySignHelper.loginByWechat(mContext, new OneKeySignHelper.LoginSuccess() {

					@Override
					public void onLoginSuccess() {
						refresh();
					}

					@Override
					public void onException() {
					}
				});

				break;
			case R.id.all_order_layout:// 全部订单
				intent.setClass(mContext, MyOrderActivity.class);
				startActivity(intent);
				break;
			case R.id.unpaid_order_layout:// 待付款
				intent.setClass(mContext, MyOrderActivity.class);
				// MyOrderActivity receives the status under "cn.dorteza.yddstation.status": "1"
				// for unpaid, "2" for upcoming check-in, "3" for awaiting review, and no extra for
				// all orders.
				intent.putExtra("cn.dorteza.yddstation.status", "1");
				startActivity(intent);
				break;
			case R.id.will_checkin_layout:// 即将入住
				intent.setClass(mContext, MyOrderActivity.class);
				intent.putExtra("cn.dorteza.yddstation.status", "2");
				startActivity(intent);
				break;
			case R.id.unevaluated_order_layout:// 待评价
				intent.setClass(mContext, MyOrderActivity.class);
				intent.putExtra("cn.dorteza.yddstation.status", "3");
				startActivity(intent);
				break;
			case R.id.my_scan_layout://我的扫描
				intent.setClass(mContext, ScanPhotoListActivity.class);
				startActivity(intent);
				break;
			case R.id.my_order_layout:// 我的智能本
				intent.setClass(mContext, MyOrderActivity.class);
				startActivity(intent);
				break;
			case R.id.my_dodo_ticket_layout:// 我的优惠券
				intent.setClass(mContext, MyDoDoTicket.class);
				startActivity(intent);
				break;
			case R.id.my_message_layout:// 我的消息
				intent.setClass(mContext, MyMessagesActivity.class);
				startActivity(intent);
				break;
			case R.id.my_comment_layout:// 我的点评
				intent.setClass(mContext, MyReviewsActivity.class);
				startActivity(intent);
				break;
			case R.id.my_favorite_layout:// 我的收藏
				intent.setClass(mContext, FavoriteHotelActivity.class);
				startActivity(intent);
				break;
			case R.id.revise_password_layout:// 修改密码
				intent.setClass(mContext, ChangePsdActivity.class);
				startActivity(intent);
				break;
			case R.id.bind_account_number_layout:// 账号绑定
				intent.setClass(mContext, BindWeiboActivity.class);
				startActivity(intent);
				break;
			case R.id.setting_layout:// 程序设置
				intent.setClass(mContext, Setting.class);
				startActivity(intent);
				break;
			case R.id.login_or_exit_btn:// 退出登录
				// Logout clears the in-memory id first so nothing later treats the user as logged
				// in, then writes null into each cached user field.
				YddStationApplicaotion.memberId = "";
				// 清缓存并取消登录信息
				YddSharePreference.putMemberId(mContext, null);
				YddSharePreference.putUserName(mContext, null);
				YddSharePreference.putUserEmail(mContext, null);
				YddSharePreference.putUserAccount(mContext, null);
				YddSharePreference.putUserMobile(mContext, null);

				// Clears the stored conditions, QQ info and insert time, the Sina token and the
				// whole cached user info, so refresh and isLogin find no trace of the old session.
				YddSharePreference.clearCondition(mContext);
				YddSharePreference.putQQInfo(mContext, null);
				YddSharePreference.putQQInserTime(mContext, 0l);
				AccessTokenKeeper.clear(mContext);// 清除新浪缓存
				YddSharePreference.clearUserInfo(mContext);

				// 退出登录后删除订单
				MyOrderDB myOrderDB = new MyOrderDB(mContext);
				// Locally stored orders and hotel info are deleted so the next account cannot see
				// them.
				myOrderDB.clearTableData("tb_my_order", "tb_hotel_info");

				userCenterView.setVisibility(View.GONE);
				userLoginView.setVisibility(View.VISIBLE);
				tool.showTitle("登录");

				if (YddStationApplicaotion.mTencent != null) {
					YddStationApplicaotion.mTencent.logout(getActivity());
				}
				// 停止极光推送
				JPushInterface.stopPush(mContext.getApplicationContext());
				// After switching to the login panel, ending any QQ session and stopping JPush,
				// the order reminder count is reset to 0.
				YddSharePreference.putOrderRemindNum(mContext, 0);
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The Sina SSO handler gets every result first; its exceptions are caught and printed so
		// they cannot stop the dispatch below.
		if (OneKeySignHelper.mSsoHandler != null) {
			try {
				OneKeySignHelper.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Only request code 120, the ActionActivity launch, is dispatched here; any other code
		// goes straight to the superclass.
		switch (requestCode) {
			case 120:

				// With data and a valid action the inner switch runs, and the break after it
				// leaves the outer switch so super is called; data with no action code (-1)
				// returns early, skipping super.
				if (data != null) {
					int actionClass = data.getIntExtra("com.dorteza.action", -1);
					if (actionClass != -1) {
						switch (actionClass) {
							case 114:// 特价房
								UIHelper.jump(mContext, CoreActivity.class,
										Intent.FLAG_ACTIVITY_CLEAR_TOP);
								break;
							case 115:// 找酒店
								UIHelper.jump(mContext, SearchHotel.class, false);
								break;
							case 117:// 偏好设置
								UIHelper.jump(mContext, Setting.class, false);
								break;
							case 118:// 找客栈
								// Without a network this shows an error toast and returns before
								// InnPaActivity starts, which also skips the superclass call.
								if (!NetUtils.checkNetwork(getActivity())) {
									CustomToast.makeToast(mContext,R.string.system_network_error);
									return;
								}
								Intent intent = new Intent(mContext, InnPaActivity.class);
								// The tag and place lists are read from the application cache and
								// passed as extras; this relies on them having been put there
								// earlier.
								intent.putExtra("com.dorteza.tags", (ArrayList) YddStationApplicaotion.cache.get("tags"));
								intent.putExtra("com.dorteza.types", (ArrayList) YddStationApplicaotion.cache.get("places"));
								startActivity(intent);
								break;
							case 119:// 查订单
								UIHelper.jump(mContext, MyOrderActivity.class, false);
								break;
							default:
								break;
						}
						break;
					}
					return;
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 登录操作
	 */
	private void login() {

		// Manual login: the typed password is sent as its UTF-8 MD5, and the same hash is cached
		// on success, which is why autoLogin can send the cached value unchanged.
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("loginname", account);
		params.put("loginpassword", MD5.encrypt(password, "UTF-8"));
		params.put("loginType", "ANDROID");
		params.put("deviceUuid", NetUtils.getUuid(mContext));
		params.put("appType", Constant.APP_TYPE);
		fh.post(Constant.USER_LOGIN_V2_URL, params, new AjaxCallBack<String>() {

			@Override
			protected void onStart() {
				// The progress dialog is created here and dismissed in both onSuccess and
				// onFailure, so those calls depend on onStart having run first.
				mProgress = BaseHelper.showProgress(mContext, null, "正在登录", false, true);
			}

			@Override
			protected void onSuccess(String t) {
				Gson gson = new Gson();
				UserBean userBean = gson.fromJson(t, UserBean.class);
				/**------登录结果判定-------**/
				if (userBean != null && userBean.getResult().isSuccess()
						&& userBean.getUser() != null) {
					UserEntity user = userBean.getUser();
					// 修改ID
					YddSharePreference.putMemberId(mContext, user.getMemberId());
					// 修改用户名称
					YddSharePreference.putUserName(mContext, user.getName());
					// 用户邮箱信息
					YddSharePreference.putUserEmail(mContext, user.getEmail());
					// 绑定的手机号
					YddSharePreference.putUserMobile(mContext, user.getMobile());
					// 密码
					YddSharePreference.putUserPassword(mContext,
							MD5.encrypt(password, "UTF-8"));

					// 登录的账号
					YddSharePreference.putUserAccount(mContext, account);
					// 用户照片
					YddSharePreference.putUserContent(mContext, "userPhotopath_m",
							user.getPhotopath_m());
					YddSharePreference.putUserContent(mContext, "userPhotopath_s",
							user.getPhotopath_s());
					// 用户信息指标
					if (userBean.getUserinfoAnalyse() != null)
						YddSharePreference.putContent(mContext, "userinfo",
								userBean.getUserinfoAnalyse());
					if (userBean.getAccesstoken() != null) {
						YddSharePreference.putContent(mContext, "userinfo",
								userBean.getAccesstoken());
					}
					YddStationApplicaotion.memberId = user.getMemberId();
					refresh();
				} else {
					CustomToast.showShortText(mContext, "用户名或密码错误");
				}
				// The dialog is dismissed on both the success and rejected-credentials paths, and
				// the keyboard is closed after the panel has switched.
				mProgress.dismiss();
				closeKeyboard();
			}

			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				// On a network failure only a toast and the dismiss run; the typed values stay in
				// the fields for another try.
				CustomToast.showShortText(mContext, "网络繁忙，请稍后重试");
				mProgress.dismiss();
			}
		});
	}

	public void closeKeyboard() {
		// peekDecorView returns null before the window's decor view exists, so the keyboard is
		// hidden only when there is a window token to use.
		View view = ((Activity) mContext).getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flag 0 asks the input method to hide no matter how it was shown.
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

}
