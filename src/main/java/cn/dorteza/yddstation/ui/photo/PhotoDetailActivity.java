/*
 * Shows one photo with its author, description, likes and a paged comment list, and lets the user
 * like it, comment, delete their own comments and share it. onCreate reads the photo, hotel and
 * scan ids from the intent and calls getPhotoData, whose response fills the list header through
 * loadDateToUI, loads the first comments and enables sharing. Later comment pages come from
 * getCommentOfPage on pull-up, while pull-down clears the list and reloads everything.
 * photoComments, pageIndex and apiPhoto are shared by all these callbacks, and apiPhoto must be
 * loaded before sharing, liking or opening the large photo. Requests that need a login read a
 * stored token and open the login screen with request code 104 when it is missing.
 */
package cn.dorteza.yddstation.ui.photo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.PhotoCommentAdapter;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.bean.PhotoBean;
import cn.dorteza.yddstation.model.bean.PhotoCommentListBean;
import cn.dorteza.yddstation.model.entity.ApiLogtoken;
import cn.dorteza.yddstation.model.entity.ApiPhoto;
import cn.dorteza.yddstation.model.entity.ApiPhotoComment;
import cn.dorteza.yddstation.model.entity.ApiPhotoVote;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.model.entity.UserEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.AjaxParams;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.share.ShareActivity;
import cn.dorteza.yddstation.ui.user.LoginActivity;
import cn.dorteza.yddstation.utils.Constant;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.DisplayManager;
import cn.dorteza.yddstation.utils.TimeUtil;
import cn.dorteza.yddstation.utils.calendar.DpTransferPxUtils;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.Toolbar;
import cn.dorteza.yddstation.wxapi.WXEntity;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoDetailActivity extends BaseActivity {

	/**
	 * Voters returned with the photo; loadDateToUI builds the praise text from it, and addPriase
	 * checks it to decide whether to prepend or to show the praise row for the first time.
	 */
	private List<ApiPhotoVote> photoVotes;
	private String pid; // 照片ID
	private String hid; // 酒店ID

	/**
	 * Sent unchanged with the browse record in addScanPhoto.
	 */
	private String scanUrl; // 扫描过来的二维码地址

	private ImageView img_user_photo;
	private ImageView img_main_photo;
	private TextView txt_user_name, txt_crate_time, txt_photo_describe,
			txt_praise_users;

	private EditText edit_photo_comment;
	private Button btn_submit_comment;
	private TextView btn_show_praise;
	private LinearLayout praise_layout;

	/**
	 * Backing list for the comment adapter; the refresh, paging, local-add and delete paths all
	 * change it in place and then call setAdapter to redraw.
	 */
	private List<ApiPhotoComment> photoComments = new ArrayList<ApiPhotoComment>();
	private PullToRefreshListView refreshListView;
	private ListView photoComentListView;
	private PhotoCommentAdapter adapter;
	private View headView;
	private LoadView loadView;
	private ApiPhoto apiPhoto;
	/**
	 * Stays null when the photo response carries no hotel, and getShareContent then falls back to
	 * a default hotel name.
	 */
	private HotelEntity apiHotel = null;
	/**
	 * Next comment page to ask for. It is reset to 1 on pull-down and raised by one only while the
	 * server reports more comments than are loaded.
	 */
	private int pageIndex = 1;
	/**
	 * Turned on at the end of loadDateToUI, so the share button does nothing until apiPhoto exists
	 * for getShareContent to read.
	 */
	private boolean shareOperateFlg = false;// 标记分享按钮是否可用 false:为不可用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.photo_detail);
		// Runs before the intent extras are read; it only builds views and listeners, and the
		// first network call waits for getPhotoData below.
		init();
		pid = getIntent().getStringExtra("cn.dorteza.yddstation.pid");
		hid = getIntent().getStringExtra("cn.dorteza.yddstation.hid");
		scanUrl = getIntent().getStringExtra("cn.dorteza.yddstation.scanUrl");
		getPhotoData();
	}

	private void init() {
		Toolbar tool = Toolbar.create(this);
		tool.isShowLeft(true);
		tool.isShowRight(true);
		tool.setTitleText("扫一扫");
		tool.setRight(R.drawable.tool_share_icon);
		tool.right_btn_layout.setOnClickListener(this);
		tool.back();
		loadView = LoadView.create(this);
		loadView.onLoad();
		// The header holds the photo, author and praise views and is added as the list's header,
		// so it scrolls together with the comments.
		headView = LayoutInflater.from(mContext).inflate(
				R.layout.photo_detail_head, null);

		img_user_photo = (ImageView) headView.findViewById(R.id.img_user_photo);
		img_main_photo = (ImageView) headView.findViewById(R.id.img_main_photo);
		txt_user_name = (TextView) headView.findViewById(R.id.txt_user_name);
		txt_crate_time = (TextView) headView.findViewById(R.id.txt_crate_time);
		txt_photo_describe = (TextView) headView
				.findViewById(R.id.txt_photo_describe);
		txt_praise_users = (TextView) headView
				.findViewById(R.id.txt_praise_users);
		praise_layout = (LinearLayout) headView.findViewById(R.id.praise_layout);
		btn_show_praise = (TextView) headView
				.findViewById(R.id.btn_show_praise);

		btn_submit_comment = (Button) findViewById(R.id.btn_submit_comment);
		edit_photo_comment = (EditText) findViewById(R.id.edit_photo_comment);
		refreshListView = (PullToRefreshListView) findViewById(R.id.photo_comment_list);

		photoComentListView = refreshListView.getRefreshableView();
		photoComentListView.setSelector(android.R.color.transparent);
		photoComentListView.addHeaderView(headView);

		btn_submit_comment.setOnClickListener(this);
		btn_show_praise.setOnClickListener(this);
		img_main_photo.setOnClickListener(this);

		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Pull-down starts over: the page counter and list are reset and the full
						// photo request reloads the header and the first comments.
						pageIndex = 1;
						photoComments.clear();
						setAdapter();
						getPhotoData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						getCommentOfPage();
					}
				});

		photoComentListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// The header row yields no ApiPhotoComment item, so long-pressing it skips
						// the dialog; only comments written by the current member offer deletion.
						if (parent.getAdapter().getItem(position) instanceof ApiPhotoComment) {
							final ApiPhotoComment photoComment = (ApiPhotoComment) parent
									.getAdapter().getItem(position);
							if (photoComment.getApiUser().getMemberId()
									.equals(YddSharePreference.getMemberId(mContext))) {
								AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
								builder.setMessage(R.string.delete_favorite_hotel_alert);
								builder.setTitle(R.string.dialog_operate_title);
								builder.setPositiveButton(R.string.confirm,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												delComment(photoComment);
											}
										});
								builder.setNegativeButton(
										R.string.dialog_operate_cancel,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								builder.create().show();
							}
						}
						// Always returns true, so the long press is consumed even when no dialog
						// is shown.
						return true;
					}
				});

		loadView.setReloadListener(new LoadView.ReloadListener() {
			@Override
			public void reload() {
				// Reload only repeats the first load; once comments exist, a failed page is
				// retried by pulling again instead.
				if (pageIndex == 1 && photoComments.size() == 0) {
					getPhotoData();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Despite its name, isLogin is true when no member id is held, and then commenting opens
		// the login screen.
		boolean isLogin = TextUtils.isEmpty(YddStationApplicaotion.memberId);
		switch (v.getId()) {
		case R.id.right_btn_layout:
			if (shareOperateFlg) {
				MobclickAgent.onEvent(mContext, "Photo_Share");
				Intent i = new Intent(mContext, ShareActivity.class);
				i.putExtra("cn.dorteza.yddstation.wx", getShareContent());
				startActivity(i);
			}
			break;
		case R.id.btn_submit_comment:
			if (isLogin) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivityForResult(intent, 104);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
				break;
			}

			String commentContent = edit_photo_comment.getText().toString();
			if (TextUtils.isEmpty(commentContent)) {
				CustomToast.showShortText(mContext, "请填写评论内容");
				break;
			}

			// The comment is sent and also added to the list right away without waiting for the
			// server; addPhotoComment only reports failures.
			addPhotoComment(1, commentContent);
			addCommentToList(commentContent);
			break;
		case R.id.img_main_photo:
			Intent intent = new Intent(mContext, PhotoShowActivity.class);
			intent.putExtra("com.dorteza.yddstation.picurl",
					apiPhoto.getPhotopath_xl());
			startActivity(intent);
			break;
		case R.id.btn_show_praise:
			showPopupWindow(v);
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the share payload from the loaded photo: the author name and hotel name go into the
	 * description, the medium-size image is used as the share image, and the link is made from
	 * pid.
	 */
	private WXEntity getShareContent() {
		String hotelName = "乐途";
		String title = "分享一张不错的照片给你";
		if (apiHotel != null) {
			hotelName = apiHotel.getName();
		}
		String shareUrl = "http://m.travel.example/photo/" + pid;
		String content = "我在" + hotelName + "看到一张"
				+ apiPhoto.getApiUser().getName() + "拍摄的照片， 据说评论有惊喜，你也来尝试一下吧";
		WXEntity wxEntity = new WXEntity();
		wxEntity.setWxDesc(content);
		wxEntity.setWxImg(apiPhoto.getPhotopath_m());
		wxEntity.setWxText(title);
		wxEntity.setWxTitle(title);
		wxEntity.setWxWebUrl(shareUrl);
		wxEntity.setShareContent(content);
		wxEntity.setShareImgUrl(apiPhoto.getPhotopath_m());
		return wxEntity;
	}

	private void addCommentToList(String commentContent) {
		// Posted so it runs after the current layout pass, once the new first row is in place.
		photoComentListView.post(new Runnable() {
			@Override
			public void run() {
				photoComentListView.setSelection(photoComentListView.getTop());
			}
		});

		UserEntity user = new UserEntity();
		user.setMemberId(YddSharePreference.getMemberId(mContext));
		user.setName(YddSharePreference.getUserName(mContext));
		user.setPhotopath_m(YddSharePreference.getUserContent(mContext,
				"userPhotopath_s", "nul"));
		user.setPhotopath_s(YddSharePreference.getUserContent(mContext,
				"userPhotopath_s", "nul"));
		ApiPhotoComment comment = new ApiPhotoComment();
		comment.setCreatetime(TimeUtil.getStrCurrentTime());
		comment.setContent(commentContent);
		comment.setApiUser(user);
		// "A" marks a comment that exists only on this device; delComment removes such rows
		// locally without calling the server.
		comment.setCid("A");

		// Put at index 0 so the new comment shows first, then the adapter is refreshed and the
		// input is cleared.
		photoComments.add(0, comment);
		setAdapter();
		closeKeyboard();
		edit_photo_comment.setText("");
	}

	/**
	 * 取照片数据
	 */
	private void getPhotoData() {
		// memberId and scanFromHotelId are added only when present, so a guest request sends just
		// pid.
		String mid = YddSharePreference.getMemberId(mContext);
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("pid", pid);

		if (!TextUtils.isEmpty(mid)) {
			params.put("memberId", mid);
		}
		if (!TextUtils.isEmpty(hid)) {
			params.put("scanFromHotelId", hid);
		}
		System.out.println(FinalHttp.getUrlWithQueryString(
				Constant.GET_PHOTOBYID, params));
		fh.get(Constant.GET_PHOTOBYID, params, new AjaxCallBack<String>() {

			@Override
			protected void onStart() {
			}

			@Override
			protected void onSuccess(String t) {
				Gson gson = new Gson();
				PhotoBean photoBean = gson.fromJson(t, PhotoBean.class);
				// Three outcomes: a successful result fills the screen, an unparsable or empty
				// body shows the error view, and a server failure shows the no-data view with the
				// server's message.
				if (photoBean != null && photoBean.getResult().isSuccess()) {
					loadDateToUI(photoBean);
				} else if (photoBean == null) {
					loadView.onError();
				} else {
					loadView.onNoDate(photoBean.getResult().getErrorMsg());
				}
			}

			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				t.printStackTrace();
				CustomToast.showShortText(mContext, "网络繁忙，请稍后重试");
				loadView.onError();
			}
		});
	}

	/**
	 * 加载数据到UI
	 * 
	 * @param photoBean
	 */
	private void loadDateToUI(PhotoBean photoBean) {
		// Expects photoBean to carry a photo with a user; this is only called after the result has
		// reported success.
		apiPhoto = photoBean.getApiPhoto();
		UserEntity apiUser = apiPhoto.getApiUser();
		photoVotes = photoBean.getPhotoVotes();

		DisplayManager.display(apiUser.getPhotopath_m(), img_user_photo);
		DisplayManager.display(apiPhoto.getPhotopath_l(), img_main_photo);
		txt_user_name.setText(apiUser.getName());
		// The server timestamp is reformatted from full date-time to a date-only pattern.
		txt_crate_time.setText(TimeUtil.stringPattern(
				apiPhoto.getCreatetime(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));

		// 照片描述
		if (!TextUtils.isEmpty(apiPhoto.getDescription())) {
			txt_photo_describe.setText(apiPhoto.getDescription());
		} else {
			txt_photo_describe.setVisibility(View.GONE);
		}

		// Voters matching the stored user name are skipped in the loop and put first afterwards.
		// Example: voters Ann, Bob and the user Me with voteCount 5 give "Ann, Bob, ", then
		// "Me,Ann, Bob, ", cut at the last comma to "Me,Ann, Bob", then followed by the
		// total-count suffix because 5 is more than 3.
		if (photoVotes != null && photoVotes.size() > 0) {
			praise_layout.setVisibility(View.VISIBLE);
			String nameStr = "";
			for (ApiPhotoVote apiPhotoVote : photoVotes) {
				if (apiPhotoVote.getName().equals(
						YddSharePreference.getUserName(mContext))) {
					apiPhoto.setVote(true);
					continue;
				}
				nameStr += apiPhotoVote.getName() + ", ";
			}
			if (apiPhoto.isVote()) {
				nameStr = YddSharePreference.getUserName(mContext) + ","
						+ nameStr;
			}
			if ((apiPhoto.getVoteCount() > photoVotes.size())) {
				txt_praise_users.setText(nameStr.subSequence(0,
						nameStr.lastIndexOf(","))
						+ " 等共" + apiPhoto.getVoteCount() + "人点赞");
			} else {
				txt_praise_users.setText(nameStr.subSequence(0,
						nameStr.lastIndexOf(",")));
			}

		} else {
			praise_layout.setVisibility(View.GONE);
		}
		refreshListView.onRefreshComplete();
		PhotoCommentListBean commentListBean = photoBean.getCommentListBean();
		// Pull-up is enabled only when the total exceeds what came back. Example: 10 of 25
		// comments sets BOTH and pageIndex 2, so the next pull asks for page 2.
		if (commentListBean != null
				&& commentListBean.getPhotoComments() != null
				&& commentListBean.getPhotoComments().size() > 0) {

			photoComments.addAll(commentListBean.getPhotoComments());
			if (commentListBean.getTotal() > commentListBean.getPhotoComments()
					.size()) {
				refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				pageIndex += 1;
			} else {
				refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		} else {
			refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		// The first call creates the adapter over photoComments, and setAdapter on the list then
		// binds it; later calls only notify.
		setAdapter();
		photoComentListView.setAdapter(adapter);
		loadView.onloadFinish();

		// 记录浏览
		if (!TextUtils.isEmpty(YddSharePreference.getMemberId(mContext))) {
			addScanPhoto();
		}
		if (photoBean.getApiHotel() != null) {
			apiHotel = photoBean.getApiHotel();
		}
		// Enabled last, after apiPhoto and apiHotel are set, so sharing never runs on a
		// half-loaded screen.
		shareOperateFlg = true;

	}

	private void setAdapter() {
		// Creating the adapter once keeps it bound to the same photoComments list; after that,
		// changes to the list only need a redraw.
		if (adapter == null) {
			adapter = new PhotoCommentAdapter();
			adapter.setContext(mContext).setT(photoComments);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	private void addPhotoComment(final int commentType,
			final String commentContent) {
		// The token is read again on each call, so logging in elsewhere takes effect at once. With
		// no token, nothing is sent and the login screen opens.
		ApiLogtoken logtoken = (ApiLogtoken) YddSharePreference.getContent(
				mContext, "userinfo", ApiLogtoken.class);
		if (logtoken == null) {
			CustomToast.showShortText(mContext, "登录后可评论");
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivityForResult(intent, 104);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		} else {
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("pid", pid);
			params.put("memberId", YddStationApplicaotion.memberId);
			params.put("dodoUuid", logtoken.getDodoUuid());
			params.put("accesstoken", logtoken.getToken());
			// Only type 1 carries text; a like sends the type without content.
			if (commentType == 1) {
				params.put("commentContent", commentContent);
			}
			params.put("commentType", String.valueOf(commentType)); // 评论类型（1为评论，2为点赞）
			fh.get(Constant.ADD_PHOTO_COMMENT, params,
					new AjaxCallBack<String>() {

						@Override
						protected void onStart() {
						}

						@Override
						protected void onSuccess(String t) {
							Gson gson = new Gson();
							Result result = gson.fromJson(t, Result.class);
							if (result == null) {
								CustomToast.showShortText(mContext, "网络繁忙，请稍后重试");
							} else if (!result.getResult().isSuccess()) {
								CustomToast.showShortText(mContext, result
										.getResult().getErrorMsg());
							}
						}

						@Override
						protected void onFailure(Throwable t, int errorNo,
								String strMsg) {
							t.printStackTrace();
							CustomToast
									.showShortText(mContext, "网络繁忙，请稍后重试");
						}
					});
		}
	}

	/**
	 * 记录扫描照片的轨迹
	 */
	private void addScanPhoto() {
		ApiLogtoken logtoken = (ApiLogtoken) YddSharePreference.getContent(
				mContext, "userinfo", ApiLogtoken.class);
		// Skipped without a token; both the response and any failure are ignored, so a lost browse
		// record never affects the screen.
		if (logtoken != null) {

			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("pid", pid);
			params.put("memberId", YddSharePreference.getMemberId(mContext));
			params.put("hotelId", hid);
			params.put("subject", apiPhoto.getApiUser().getName());
			params.put("summary", apiPhoto.getDescription());
			params.put("photopath", apiPhoto.getPhotopath());
			params.put("scanUrl", scanUrl);
			params.put("imgUrl", apiPhoto.getPhotopath_m());
			params.put("dodoUuid", logtoken.getDodoUuid());
			params.put("accesstoken", logtoken.getToken());
			fh.post(Constant.ADD_SCAN_PHOTO, params,
					new AjaxCallBack<String>() {

						@Override
						protected void onStart() {
						}

						@Override
						protected void onSuccess(String t) {

						}

						@Override
						protected void onFailure(Throwable t, int errorNo,
								String strMsg) {
						}
					});
		}
	}

	/**
	 * 取照片评论
	 */
	private void getCommentOfPage() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("pid", pid);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", "10");
		// Pages are fixed at 10 comments and use pageIndex as it was set by the previous load.
		fh.get(Constant.GET_PHOTOCOMMENT_LIST, params,
				new AjaxCallBack<String>() {

					@Override
					protected void onStart() {
					}

					@Override
					protected void onSuccess(String t) {
						Gson gson = new Gson();
						PhotoCommentListBean commentListBean = gson.fromJson(
								t, PhotoCommentListBean.class);
						// The pull indicator is cleared on every parsed reply, even when it brings
						// no comments, so the list never stays in its loading state.
						refreshListView.onRefreshComplete();
						if (commentListBean != null
								&& commentListBean.getResult().isSuccess()
								&& commentListBean.getPhotoComments() != null
								&& commentListBean.getPhotoComments().size() > 0) {
							photoComments.addAll(commentListBean
									.getPhotoComments());
							setAdapter();
							// Paging stops once the loaded count reaches the server total.
							// Example: pages 1 and 2 give 20 of 25, so BOTH stays on and pageIndex
							// becomes 3; page 3 brings the count to 25 and leaves only pull-down.
							if (photoComments.size() > 0
									&& photoComments.size() >= commentListBean
											.getTotal()) {
								refreshListView
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
								pageIndex += 1;
							}
						}

					}

					@Override
					protected void onFailure(Throwable t, int errorNo,
							String strMsg) {
						t.printStackTrace();
						CustomToast.showShortText(mContext, "网络繁忙，请稍后重试");
						refreshListView.onRefreshComplete();
					}
				});
	}

	private void delComment(final ApiPhotoComment photoComment) {
		// Local-only comments, which addCommentToList marks with "A", have no server id, so they
		// are just dropped from the list.
		if ("A".equals(photoComment.getCid())) {
			photoComments.remove(photoComment);
			setAdapter();
			return;
		}
		ApiLogtoken logtoken = (ApiLogtoken) YddSharePreference.getContent(
				mContext, "userinfo", ApiLogtoken.class);
		if (logtoken == null) {
			CustomToast.showShortText(mContext, "登录后可删除");
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivityForResult(intent, 104);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			return;
		}
		FinalHttp fh = new FinalHttp();
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", photoComment.getCid());
		map.put("memberId", YddSharePreference.getMemberId(mContext));
		map.put("dodoUuid", logtoken.getDodoUuid());
		map.put("accesstoken", logtoken.getToken());
		fh.get(Constant.DEL_PHOTOCOMMENT_BYID, new AjaxParams(map),
				new AjaxCallBack<String>() {

					@Override
					protected void onStart() {
					}

					@Override
					protected void onSuccess(String t) {
						Gson gson = new Gson();
						Result result = gson.fromJson(t, Result.class);
						// The row leaves the list only after the server confirms the delete. One
						// specific error code sends the user to log in again; any other error
						// shows the server message.
						if (result != null && result.getResult().isSuccess()) {
							photoComments.remove(photoComment);
							setAdapter();

						} else if (result == null) {
							CustomToast.showShortText(mContext,
									R.string.system_network_error);
						} else {
							if ("200112".equals(result.getResult()
									.getErrorCode())) {
								Intent i = new Intent(mContext,
										LoginActivity.class);
								startActivityForResult(i, 104);
							} else {
								CustomToast.showShortText(mContext, result
										.getResult().getErrorMsg());
							}

						}
					}

					@Override
					protected void onFailure(Throwable t, int errorNo,
							String strMsg) {
						CustomToast.showShortText(mContext,
								R.string.system_network_error);
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Closes the keyboard before the base teardown, while the window still exists.
		closeKeyboard();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event is handled, so a held key does not call finish again;
		// false is returned either way, so the event is not reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			whenFinish();
		}
		return false;
	}

	/**
	 * The popup and its view are built on the first praise-button click and reused later, so the
	 * listeners set there stay in place.
	 */
	private View commentPopuView;
	private PopupWindow popupWindow;

	private void showPopupWindow(View parent) {
		if (popupWindow == null) {
			commentPopuView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.comment_popu, null);
			TextView priase = (TextView) commentPopuView
					.findViewById(R.id.popu_praise);
			TextView comment = (TextView) commentPopuView
					.findViewById(R.id.popu_comment);
			// The liked label is set only when the popup is built; after that, addPriase updates
			// it.
			if (apiPhoto != null && apiPhoto.isVote()) {
				priase.setText("已赞");
			}
			// 创建一个PopuWindow对象
			popupWindow = new PopupWindow(commentPopuView,
					DpTransferPxUtils.dip2px(mContext, 165.0F),
					DpTransferPxUtils.dip2px(mContext, 40.0F));

			// 点赞
			priase.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean isLogin = TextUtils
							.isEmpty(YddStationApplicaotion.memberId);
					popupWindow.dismiss();
					// A like is sent only when the photo is not yet liked, so a second tap on a
					// liked photo just closes the popup.
					if (apiPhoto == null || !apiPhoto.isVote()) {
						if (isLogin) {
							Intent intent = new Intent(mContext,
									LoginActivity.class);
							startActivityForResult(intent, 104);
							overridePendingTransition(R.anim.left_in,
									R.anim.left_out);
						} else {
							addPhotoComment(2, null);// 添加点赞
							addPriase((TextView) v);
						}
					}
				}
			});
			// 评论
			comment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
                    // Posted so the keyboard request runs after the popup has closed and focus has
                    // settled.
                    edit_photo_comment.post(new Runnable() {
						@Override
						public void run() {
							InputMethodManager imm = (InputMethodManager) getSystemService(
									INPUT_METHOD_SERVICE);
							imm.showSoftInput(edit_photo_comment, InputMethodManager.SHOW_FORCED);
							imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
									InputMethodManager.HIDE_IMPLICIT_ONLY);
						}
					});
				}
			});
		}

		// 设置PopuWindow的弹出和消失效果
		popupWindow.setFocusable(true);
		// A background drawable is set so that outside touches can close the popup.
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.cricleBottomAnimation);
		Rect mRect = new Rect();
		int[] mLocation = new int[2];
		parent.getLocationOnScreen(mLocation);
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + parent.getWidth(),
				mLocation[1] + parent.getHeight());
		// Puts the popup left of the button with a 10 px gap, centred on it vertically. Example: a
		// 40 px button at (600, 1000) and a 330×80 px popup give x = 260 and y = 1000 − (80 − 40)
		// / 2 = 980.
		int xoffset = mLocation[0] - popupWindow.getWidth() - 10;
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, xoffset,
				mLocation[1] - (popupWindow.getHeight() - parent.getHeight())
						/ 2);
	}

	/**
	 * Updates the screen right after a like is sent, without waiting for the server. The user's
	 * name is prepended to the existing praise text, or the praise row is shown with only that
	 * name when the photo had no voters before.
	 */
	private void addPriase(TextView priase) {
		priase.setText("已赞");
		apiPhoto.setVote(true);
		if (photoVotes != null && photoVotes.size() > 0) {
			String tempStr = txt_praise_users.getText().toString();
			txt_praise_users.setText(YddSharePreference.getUserName(mContext)
					+ "," + tempStr);
		} else {
			praise_layout.setVisibility(View.VISIBLE);
			txt_praise_users.setText(YddSharePreference.getUserName(mContext));
		}

	}
}
