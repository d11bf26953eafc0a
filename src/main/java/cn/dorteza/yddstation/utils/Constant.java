/*
 * Collects the app's shared constants: server endpoints, payment and WeChat addresses, relative
 * API paths, request and result codes, fragment class names and file locations. Every endpoint
 * built from BASE_URL is concatenated once, when the class is initialised, and its value is fixed
 * from then on. The TYPE_ and HOME_ strings carry no host and are only paths to be appended to
 * some base. Integer codes are compared by value, so two fields with the same number cannot be
 * told apart by whoever receives them. The two path fields at the end also read runtime state
 * during class initialisation.
 */
package cn.dorteza.yddstation.utils;

import android.os.Environment;

import cn.dorteza.yddstation.app.YddStationApplicaotion;

import java.io.File;

/**
 * There are only static fields and no methods. The first read of any field runs every initialiser
 * below in order, including the storage lookups at the end.
 */
public class Constant {
	/**
	 * This is a compile-time constant. Other classes that read it get the text copied in when they
	 * are compiled, so changing it means those classes must be rebuilt too.
	 */
	public final static String DOMAIN = "http://appapi.hotelapp.example";

	/**
	 * This field is not final, but every endpoint below that concatenates it is final and is
	 * evaluated once at class initialisation. Assigning a new value to BASE_URL at runtime changes
	 * none of those endpoints, only code that reads BASE_URL itself afterwards. For example, with
	 * the value shown, USER_LOGIN_URL is fixed to this base followed by /mobile/login.ydd.
	 */
	public static String BASE_URL = "http://api.hotelapp.example";
	/**
	 * 上报设备信息
	 */
	public static final String DIVACE_INFO_URL = BASE_URL
			+ "/mobile/addDeviceUsage.ydd";

	/**
	 * 用户反馈
	 */
	public static final String FEEDBACK_URL = BASE_URL
			+ "/mobile/addFeedback.ydd";

	// wifi
	public static final String STR_WIFI = "1";
	// wap
	public static final String STR_WAP = "2";
	// net
	public static final String STR_NET = "3";

	/**
	 * This is a bare file name with no directory part, so whoever opens it supplies the location.
	 */
	public static final String CITYINFO_FILE = "cityinfo.json";

	/** 用户登录 */
	public static final String USER_LOGIN_URL = BASE_URL + "/mobile/login.ydd";

	/**
	 * 用户注册
	 */
	public static final String CHECK_USER_NAME = BASE_URL
			+ "/mobile/registerCheck.ydd";

	/**
	 * 注册
	 */
	public static final String USER_REGISTER = BASE_URL
			+ "/mobile/register.ydd";

	/**
	 * 修改密码
	 */
	public static final String CHANGE_PSD = BASE_URL
			+ "/mobile/modifyPassword.ydd";

	/**
	 * 找回密码
	 */
	public static final String FIND_PSD = BASE_URL
			+ "/mobile/forgetPassword.ydd";

	/**
	 * 用户信息
	 */
	public static final String SIMPLE_USEINFO = BASE_URL
			+ "/mobile/getSimpleUser.ydd";

	/**
	 * This endpoint has no description, unlike its neighbours. Like them, it is the base joined to
	 * its path once at class initialisation.
	 */
	public static final String APP_MESSAGE = BASE_URL
			+ "/mobile/latestAppMessage.ydd";

	/**
	 * 消息接口
	 */
	public static final String GET_APP_MESSAGES = BASE_URL
			+ "/mobile/appMessages.ydd";
	/**
	 * It differs from GET_APP_MESSAGES only in its last path segment, getAppMessage versus
	 * appMessages, so the two are easy to swap by mistake.
	 */
	public static final String GET_APP_MESSAGE = BASE_URL
			+ "/mobile/getAppMessage.ydd";

	/**
	 * 提交订单评论
	 */
	public static final String ADDHOTELREVIEW = BASE_URL
			+ "/mobile/addHotelReview.ydd";

	/**
	 * 获取酒店动态列表
	 */
	public static final String GET_PHOTOBYID = BASE_URL
			+ "/mobile/getPhotoById.ydd";

	/**
	 * 获取酒店评论列表
	 */
	public static final String GET_PHOTOCOMMENT_LIST = BASE_URL
			+ "/mobile/getPhotoCommentList.ydd";

	/**
	 * 添加酒店评论
	 */
	public static final String ADD_PHOTO_COMMENT = BASE_URL
			+ "/mobile/addPhotoComment.ydd";

	/**
	 * 删除酒店评论
	 */
	public static final String DEL_PHOTOCOMMENT_BYID = BASE_URL
			+ "/mobile/delPhotoCommentById.ydd";

	/**
	 * 添加浏览记录
	 */
	public static final String ADD_SCAN_PHOTO = BASE_URL
			+ "/mobile/addScanPhoto.ydd";
	/**
	 * 获取浏览记录
	 */
	@Deprecated
	public static final String GET_SCAN_PHOTOLIST = BASE_URL
			+ "/mobile/getScanPhotoList.ydd";
	/**
	 * 获取浏览记录
	 */
	public static final String GET_SCANRECORD_LIST = BASE_URL
			+ "/mobile/getScanRecordList.ydd";

	/**
	 * 删除浏览记录
	 */
	public static final String DEL_SCAN_PHOTO = BASE_URL
			+ "/mobile/delScanPhoto.ydd";

	/** 用户登录接口url */
	public static final String USER_LOGIN_V2_URL = BASE_URL
			+ "/mobile/v2/login.ydd";

	/**
	 * 第三方登录
	 */
	public static final String USER_PARTY_LOGIN_URL = BASE_URL
			+ "/mobile/v2/loginByThirdparty.ydd";

	/**
	 * 版本信息
	 */
	public static final String FORCEUPDATE_V2 = BASE_URL
			+ "/mobile/v2/appUpgradeVersion.ydd";
	/**
	 * 用户注册
	 */
	public static final String USER_REGISTER_V2 = BASE_URL
			+ "/mobile/v2/register.ydd";

	/**
	 * 用户信息
	 */
	public static final String SIMPLE_USEINFO_V2 = BASE_URL
			+ "/mobile/v2/getUser.ydd";

	/**
	 * 支付宝相关
	 */
	public static String notify_url = "http://www.hotelapp.example/sale/ali/appPayNotify.ydd";
	/**
	 * Like notify_url, this is a full absolute address that is neither derived from BASE_URL nor
	 * final. It can be reassigned at runtime, and any later reader sees the new value.
	 */
	public static String bypay_url = "http://www.hotelapp.example/sale/payOrder/postAppPay.ydd";

	/**
	 * 酒店app搜索---获取城市列表
	 */
	public static final String TYPE_PROVINCE = "province";

	/**
	 * 酒店app搜索---获取地区列表
	 */
	public static final String TYPE_AREAALL = "areaAll";

	/**
	 * 酒店列表
	 */
	public static final String TYPE_NEARBYHOTELS = "hotel/nearbyHotels";
	/**
	 * 酒店列表
	 */
	public static final String TYPE_HOTELLIST = "hotelList";

	/**
	 * 酒店搜索---获取类型
	 */
	public static final String TYPE_SEARCH = "search";

	/**
	 * 房型列表
	 */
	public static final String TYPE_ROOMLIST = "hotel/roomList";

	/**
	 * 酒店详情
	 */
	public static final String TYPE_HOTELDETAIL = "hotelDetail";

	/**
	 * 酒店套餐房
	 */
	public static final String TYPE_ROOMAVAIL = "hotel/room/avail";

	/**
	 * 订单结算简报
	 */
	public static final String TYPE_ORDER_SUMMARY = "hotel/orderSummary";

	/**
	 * 获取客登自动赠送券列表
	 */
	public static final String TYPE_SENDCOUPONWITHREGISTER = "hotel/sendCouponWithRegister";

	/**
	 * 绑定DODO码
	 */
	public static final String TYPE_BINDINGDODOCOUPON = "hotel/bindingDodoCoupon";

	/**
	 * app端预付券
	 */
	public static final String TYPE_USERAVAILCOUPONS = "/hotel/userAvailCoupons";

	/**
	 * 下订单
	 */
	public static final String TYPE_CREATEORDER = "hotel/createOrder";

	/**
	 * 支付前预检
	 */
	public static final String TYPE_CHECKAVAI = "hotel/checkAvailableBeforePay";

	/**
	 * DODO居间买单券-可用券列表
	 */
	public static final String TYPE_MYDODOCOUPONS = "hotel/myDodoCoupons";

	/**
	 * 订单列表
	 */
	public static final String TYPE_GETORDERS = "hotel/getUserOrders";

	/**
	 * 订单详情
	 */
	public static final String TYPE_ORDERDETAIL = "hotel/getOrderDetail";

	/**
	 * 获取入住人小贴士
	 */
	public static final String TYPE_REMINDERS = "hotel/reminders";

	/**
	 * 获取返利券列表
	 */
	public static final String TYPE_GETDEVICECOUPON = "hotel/getDeviceCoupon";

	/**
	 * 退款原因
	 */
	public static final String TYPE_GETREFUNDREASON = "hotel/getRefundReason";

	/**
	 * 申请退款
	 */
	public static final String TYPE_USERORDERREFUND = "hotel/userOrderRefund";

	/**
	 * 点评列表
	 */
	public static final String TYPE_REVIEW = "hotel/review";

	/**
	 * hotel/cancelOrder 取消订单
	 */
	public static final String TYPE_CANCELORDER = "hotel/cancelOrder";

	/**
	 * hotel/myRebates 返利
	 */
	public static final String TYPE_MYREBATES = "hotel/myRebates";

	/**
	 * hotel/userReview 点评
	 */
	public static final String TYPE_USERREVIEW = "hotel/userReview";

	/**
	 * hotel/favoriteHotels 收索达到清单中的酒店
	 */
	public static final String TYPE_FAVORITEHOTEL = "hotel/favoriteHotels";

	/**
	 * hotel/addFavoriteHotel 添加收藏 RequestParams params, String macId,
	 * String hotelId hotelId酒店ID; macId:登录密码
	 */
	public static final String TYPE_ADD_FAVORITEHOTEL = "hotel/addFavoriteHotel";

	/**
	 * hotel/delFavoriteHotel 取消收藏 RequestParams params, String macId, String
	 * hotelId hotelId酒店ID; macId:登录密码
	 */
	public static final String TYPE_DEL_FAVORITEHOTEL = "hotel/delFavoriteHotel";

	/**
	 * hotel/getFavoriteHotel 获取是否收藏 RequestParams params, String macId, String
	 * hotelId hotelId酒店ID; macId:用户设备号;(保留)
	 */
	public static final String TYPE_GET_FAVORITEHOTEL = "hotel/getFavoriteHotel";

	/**
	 * hotel/getHotelTypes 获取酒店类型
	 */
	public static final String TYPE_HOTEL = "hotel/getHotelTypes";

	/**
	 * hotel/addReview 添加酒店点评
	 */
	public static final String TYPE_ADDREVIEW = "hotel/addReview";

	/**
	 * hotel/getHotelPositions 用户config里面商业区的设置
	 */
	public static final String TYPE_BUSSINESS_CENTER = "hotel/getHotelPositions";

	/**
	 * hotel/deleteReview 删除点评
	 */
	public static final String TYPE_DELETEREVIEW = "hotel/deleteReview";

	/**
	 * 订单详情退款信息
	 */
	public static final String TYPE_GET_HOTELORDER_REFUND = "hotel/getHotelOrderRefund";

	/** 获取订单账单信息 */
	public static final String TYPE_GET_ORDERBILL = "hotel/getOrderBill";

	/**
	 * 可用的发票抬头
	 */
	public static final String TYPE_GET_ORDERPRIVILEAGES = "hotel/getOrderPrivileages";

	/**
	 * 可以评价的订单列表
	 */
	public static final String TYPE_WATI_CMT = "hotel/userUnreviewedOrders";

	/**
	 * 提交评价
	 */
	public static final String TYPE_CMT_REVIEW = "hotel/userOrderReview";

	/**
	 * 每日酒店价格
	 */
	public static final String TYPE_GETDAYBOOKING = "hotel/getDayBooking";

	/**
	 * 筹印家余家推荐接口
	 */
	public static final String TYPE_INNPA_MAIN = "hotelpar/recommendpars";

	/**
	 * 筹印家余家推荐接口 猜你喜欢用
	 */
	public static final String TYPE_INNPA_SIMPLE_RECOMMENDPARS = "hotelpar/simpleRecommendPars";

	/**
	 * 筹印家余家按热门标签接口
	 */
	public static final String TYPE_INNPA_TYPE = "hotelpar/tags";

	/**
	 * 筹印家余家按搜索接口
	 */
	public static final String TYPE_INNPA_BASE_TYPE = "hotelpar/baseData";

	/**
	 * 筹印家余家搜索接口
	 */
	public static final String TYPE_INNPA_SEARCH = "hotelpar/search";

	/**
	 * 筹印家余家按热门标签接口
	 */
	public static final String TYPE_INNPA_DETAIL = "hotelpar/detail";

	/**
	 * 首页快捷实入接口
	 */
	public static final String HOME_AD_URL = "hotel/hotelAppHomePageCmsPic";

	/**
	 * 首页下面的推荐
	 */
	public static final String HOME_RECOM_CMS = "hotel/appHomeMixCms";

	/**
	 * 首页下面的图片
	 */
	public static final String HOME_RECOM_URL = "hotel/hotelAppHomePageCmsArea";

	/**
	 * 点击列表跳转时间选取
	 */
	public final static int JUMP_DATE_CHOISE = 101;

	/**
	 * This shares the value 108 with JUMP_DATE_CHOISE_BY_SEARCH_HOTEL, so a result handler that
	 * checks the code alone treats both as one case. A switch that uses both as case labels does
	 * not compile.
	 */
	public final static int STATION_TYPE_CODE = 108;

	/**
	 * 订单详情点击返回后跳转到我的订单
	 */
	public final static int JUMP_MY_ORDER_DETAILS = 102;

	/**
	 * 城市列表请求码
	 */
	public final static int RECODE_CITYLIST = 100;

	/**
	 * 注册成功返回登录界面
	 */
	public final static int REG_SUCCESS_CODE = 103;

	/**
	 * 用户登录成功返回码
	 */
	public final static int USER_LOGIN_CODE = 104;

	/**
	 * 未登录查看详情点击后跳转用户登录界面
	 */
	public final static int USER_LOGIN_CODE_OREDER = 105;

	/**
	 * 查看全部评论
	 */
	public final static int USER_CMT_CODE = 106;

	/**
	 * 查看距离
	 */
	public final static int DISTANCE_CODE = 107;

	/**
	 * 选择取消原因返回码
	 */
	public final static int CHOOSE_REASON_CODE = 111;

	/**
	 * 选择优惠券返回码
	 */
	public final static int CHOOSE_COUPON_CODE = 112;

	/**
	 * 选择优惠促销活动返回码
	 */
	public final static int CHOOSE_PROMOTION_CODE = 113;

	/**
	 * 提交订单成功返回码
	 */
	public final static int COMMIT_ORDER_CODE = 114;

	/**
	 * The request and result codes above run from 100 to 114 and are matched by value. The value
	 * 109 is held only by this field.
	 */
	public final static int NAVI_CODE = 109;

	/** 未登录进入收藏界面 */
	public final static int USER_LOGIN_CODE_FAVORITE = 110;

	/** 跳转搜索跳转时间选择 **/
	public final static int JUMP_DATE_CHOISE_BY_SEARCH_HOTEL = 108;

	/**
	 * 微信分享默认图片路径
	 */
	public final static String SHARE_IMG_URL = "http://img2.hotelapp.example/images/events/20130829/app_share.jpg";

	/**
	 * 微信分享默认跳转连接
	 */
	public final static String WEIXIN_SHARE_BASE_URL = "http://m.hotelapp.example/hotel/";

	// (1)预支付信息
	public static final String WXPAY_PREPAREID = "http://www.hotelapp.example/sale/wechat/genprepay.ydd";

	// 获取access_token
	public static final String WX_GET_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
	// 拉取用户信息
	public static final String WX_GET_USERINFO = "https://api.weixin.qq.com/sns/userinfo";
	// 刷新token
	public static final String WX_REFRESH_TOKEN = "https://api.weixin.qq.com/sns/oauth2/refresh_token";

	// "1"Android ; 2 :IOS "3 PC
	public static String APP_TYPE = "APP-1";

	/* 请求码 */
	public static final int PAGE_HOME = 114;
	/**
	 * PAGE_HOME starts at 114, which COMMIT_ORDER_CODE also uses. The page codes then step by one,
	 * so PAGE_RESERVE is 115 and PAGE_DETAIL is 121.
	 */
	public static final int PAGE_RESERVE = 115;
	public static final int PAGE_MY = 116;
	public static final int PAGE_SET = 117;
	public static final int PAGE_PA = 118;
	public static final int PAGE_ORDER = 119;
	public static final int PAGE_ACTION = 120;
	/**
	 * PAGE_DETAIL ends the page range at 121. No other integer constant here is above 114, so 122
	 * upward is still unused.
	 */
	public static final int PAGE_DETAIL = 121;

	/** 跳转到首页 **/
	public static final String FRAGMENT_INNPA = "cn.dorteza.yddstation.ui.main.FragmentInnpa";
	/**
	 * Like FRAGMENT_INNPA above, FRAGMENT_BOOKIGN and FRAGMENT_USER hold fully qualified class
	 * names as plain strings. The compiler does not check them, so renaming or moving those
	 * classes leaves these strings pointing at nothing.
	 */
	public static final String FRAGMENT_BOOKIGN = "cn.dorteza.yddstation.ui.main.Fragment_Booking";
	public static final String FRAGMENT_USER = "cn.dorteza.yddstation.ui.main.FragmentUser";
	/**
	 * This reads YddStationApplicaotion.baseFilePath at the moment Constant is initialised and
	 * keeps that result. If that field is assigned at runtime, Constant must not be loaded before
	 * the assignment. The result ends with a separator, so a base of /sdcard/app gives
	 * /sdcard/app/camare/ and file names can be appended directly.
	 */
	public static final String CAMARE_PATH = YddStationApplicaotion.baseFilePath
			+ File.separator + "camare" + File.separator;

	/** 编码格式 */
	public static final String FILE_ENCODE = "UTF-8";

	/* 系统相机程序生成图片保存路径 */
	public static final String CAMERA_IMAGE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
}
