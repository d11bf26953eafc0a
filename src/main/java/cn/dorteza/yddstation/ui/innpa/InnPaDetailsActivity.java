/*
 * Shows one party's details, fetched from the hotel API by an id from the launching intent, and
 * offers hotel search and several share targets. onCreate reads the id, list position and origin
 * from the intent, wires the views in init, then calls getPaDetails; the LoadView reload callback
 * calls it again with the same id. A successful response fills the title texts, the WebView body
 * and the booking list, and stores the share fields that onClick copies into a WXEntity on each
 * tap. When the response holds no party, pageDelete is set so that finish first returns a result
 * naming the origin screen and position.
 */
package cn.dorteza.yddstation.ui.innpa;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.BookingPaAdapter;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.bean.HotelPaDetailBean;
import cn.dorteza.yddstation.model.entity.HotelPaEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.main.CoreActivity;
import cn.dorteza.yddstation.ui.main.SearchHotel;
import cn.dorteza.yddstation.ui.setting.SinaShareActivity;
import cn.dorteza.yddstation.ui.share.ShareActivity;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.ShareManager;
import cn.dorteza.yddstation.utils.StringUtils;
import cn.dorteza.yddstation.utils.UIHelper;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.ScrowllListView;
import cn.dorteza.yddstation.widget.Toolbar;
import cn.dorteza.yddstation.wxapi.WXEntity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

public class InnPaDetailsActivity extends BaseActivity {

	private Toolbar toolbar;
	private ScrowllListView slv_booking;
	private WebView wv_pa_detail;
	private TextView txt_title;
	private TextView txt_sub_title;
	/**
	 * Used only by the Weibo branch, which appends share_url to it.
	 */
	private String shareContent;
	/**
	 * -1 means no position was passed; nodataFinish then leaves the position extra out of the
	 * result.
	 */
	private int position;
	/**
	 * 0 and 1 pick the class set on the result intent; any other value leaves the result intent
	 * without a class.
	 */
	private int from;
	private RelativeLayout share_layout;
	private RelativeLayout share_weibo;
	private RelativeLayout share_qq_weibo;
	private RelativeLayout share_wechat_session;
	private RelativeLayout share_wechat_timeline;
	/**
	 * These four share fields stay null until a response containing a party arrives; onClick
	 * copies whatever they hold at tap time.
	 */
	private String share_url;
	private String share_img_url;
	private String wxTitle;
	private String wxDesc;
	private LoadView load;	//加载View

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.innpa_details);
		mContext = this;
		// Final so the reload callback below can capture it and ask for the same party again.
		final String paId = getIntent().getStringExtra("cn.dorteza.yddstation.paid");
		position = getIntent().getIntExtra("cn.dorteza.yddstation.position", -1);
		from = getIntent().getIntExtra("cn.dorteza.yddstation.from", -1);
		init();
		getPaDetails(paId);
		load.setReloadListener(new LoadView.ReloadListener() {
			@Override
			public void reload() {
				getPaDetails(paId);
			}
		});
		
		shareContent = "在游多多看到一条Party预告，原来现在客栈都玩得这么疯!";
	}

	/** 初始化 */
	private void init() {
		toolbar = Toolbar.create(this);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(true);
		toolbar.setRightImg(R.drawable.right_search_icon);
		toolbar.setTitleText("趴详情");
		toolbar.back();
		// The toolbar's right image is routed to onClick's right_img case, which opens hotel
		// search.
		toolbar.right_img.setOnClickListener(this);
		load = LoadView.create(this);
		share_layout = (RelativeLayout) findViewById(R.id.share_layout);
		wv_pa_detail = (WebView) findViewById(R.id.wv_pa_detail);
		slv_booking = (ScrowllListView) findViewById(R.id.slv_booking);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_sub_title = (TextView) findViewById(R.id.txt_sub_title);
		share_weibo = (RelativeLayout) findViewById(R.id.share_weibo);
		share_qq_weibo = (RelativeLayout) findViewById(R.id.share_qq_weibo);
		share_wechat_session = (RelativeLayout) findViewById(R.id.share_wechat_session);
		share_wechat_timeline = (RelativeLayout) findViewById(R.id.share_wechat_timeline);
		share_weibo.setOnClickListener(this);
		share_qq_weibo.setOnClickListener(this);
		share_wechat_session.setOnClickListener(this);
		share_wechat_timeline.setOnClickListener(this);
		// The QQ row has no field; its click listener is set directly on the view.
		findViewById(R.id.share_qq).setOnClickListener(this);
		share_layout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Taps are ignored until clickable is true again. The QQ, QQ zone and WeChat branches set it
		// back straight away after starting their share.
		if (clickable) {
			clickable = false;
			
			// Built on every accepted tap, including search, because several share branches use
			// the same entity.
			WXEntity wxEntity = new WXEntity();
			wxEntity.setWxDesc(wxDesc);
			wxEntity.setWxText("来自游多多客栈");
			wxEntity.setWxTitle(wxTitle);
			wxEntity.setWxWebUrl(share_url);
			wxEntity.setWxImg(share_img_url);
			
			switch (v.getId()) {
			case R.id.right_img:	//客栈搜索
				UIHelper.jump(mContext, SearchHotel.class, false);
				break;
			case R.id.share_layout:
				// ShareActivity gets the entity with the image url and the fixed promo text added.
				Intent intent = new Intent(mContext, ShareActivity.class);
				wxEntity.setShareImgUrl(share_img_url);
				wxEntity.setShareContent("在游多多看到一条Party预告，原来现在客栈都玩得这么疯!");
				intent.putExtra("cn.dorteza.yddstation.wx", wxEntity);
				startActivity(intent);
				break;
			case R.id.share_weibo://新浪微博
				Intent mIntent = new Intent(mContext, SinaShareActivity.class);
				mIntent.putExtra("cn.dorteza.yddstation.shareContent", shareContent + share_url);
				mIntent.putExtra("cn.dorteza.yddstation.shareImgUrl", share_img_url);
				startActivity(mIntent);
				break;
			case R.id.share_qq_weibo://QQ空间
				// QQ zone results come back through the listener as toasts; an error with no
				// message shows nothing.
				ShareManager.shareQzone(this, wxEntity, new ShareManager.QQShareListener() {
					
					@Override
					public void onError(UiError e) {
						if (e != null && !TextUtils.isEmpty(e.errorMessage)) {
							CustomToast.makeToast(mContext, e.errorMessage);
						}
					}
					
					@Override
					public void onComplete(Object response) {
						CustomToast.makeToast(mContext, "已经分享至QQ空间");
					}
					
					@Override
					public void onCancel() {
						CustomToast.makeToast(mContext, "取消分享");
					}
				});
				clickable = true;
				break;
			case R.id.share_qq://QQ分享
				ShareManager.shareQQ(this, wxEntity, new ShareManager.QQShareListener() {
					
					@Override
					public void onError(UiError e) {
						if (e != null && !TextUtils.isEmpty(e.errorMessage)) {
							CustomToast.makeToast(mContext, e.errorMessage);
						}
					}
					
					@Override
					public void onComplete(Object response) {
						CustomToast.makeToast(mContext, "已分享至QQ");
					}
					
					@Override
					public void onCancel() {
						CustomToast.makeToast(mContext, "取消分享");
					}
				});
				clickable = true;
				break;

			case R.id.share_wechat_session:	//微信朋友
				// Only the boolean differs from the timeline branch below: true here, false there.
				ShareManager.shareWechat(this, true, wxEntity, false);
				clickable = true;
				break;
			case R.id.share_wechat_timeline:	//微信朋友圈
				ShareManager.shareWechat(this, false, wxEntity, false);
				clickable = true;
				break;
			default:
				break;
			}
			
			super.onClick(v);
		}

	}
	
	/** 获取Pa详情 */
	private void getPaDetails(String paId) {
		// Without a network no request is made; the error view and a toast are shown instead.
		if (checkNetwork()) {
			FinalHttp fh = new FinalHttp();
			Map<String, String> params = new HashMap<String, String>();
			params.put("parid", paId);
			// The party id travels in the signed URL built from the params map and the endpoint
			// path.
			String url = ApiSignatureUtil.getHotelAPIUrl(params, "hotelpar/detail");
			System.out.println(url);
			fh.post(url, new AjaxCallBack<String>() {

				@Override
				protected void onStart() {
					load.onLoad();
				}

				@Override
				protected void onSuccess(String t) {
					// Cleared before parsing, so the loading state ends even when parsing fails or
					// the result reports an error.
					load.onloadFinish();
					try {
						Gson g = new Gson();
						HotelPaDetailBean hotelPaBean = 
								g.fromJson(t, HotelPaDetailBean.class);
						// A successful result with no party in it is treated as a deleted party in
						// the else branch below.
						if (hotelPaBean != null && hotelPaBean.getResult().isSuccess()) {
							HotelPaEntity hotelPaEntity = hotelPaBean.getHotelpar();
							if(hotelPaEntity != null){
								txt_title.setText(hotelPaEntity.getTitle());
								txt_sub_title.setText(hotelPaEntity.getSubtitle());
								toolbar.setTitleText(hotelPaEntity.getTitle());
								
								share_img_url = hotelPaEntity.getCoverSrc_m();
								// HTML tags are stripped, then anything over 100 characters is cut
								// to its first 90 plus "...": a 150-character text becomes 93
								// characters, while one of exactly 100 is kept whole.
								String tempDesc = StringUtils.removeHTMLTag(hotelPaEntity.getSubDescription());
								if(tempDesc.length()>100)
									wxDesc = tempDesc.substring(0,90)+"...";
								else
									wxDesc = tempDesc;
								wxTitle = hotelPaEntity.getTitle();
								
								// With a null base URL the HTML is loaded as inline data, so
								// relative resource paths have no page to resolve against.
								wv_pa_detail.loadDataWithBaseURL(null, hotelPaEntity.getDescription(), "text/html", "UTF-8", null);
								if (hotelPaBean.getHotelpar() != null) {
									// The booking list shows the hotels attached to this party.
									BookingPaAdapter adapter = new BookingPaAdapter();
									adapter.setContext(mContext).setT(hotelPaBean.getHotelpar().getHotels());
									slv_booking.setAdapter(adapter);
								}
								share_url = hotelPaBean.getHotelpar().getUrl();
								// Cleared here so that a later successful reload undoes an earlier
								// deleted state.
								pageDelete = false;
							}else{
								// Deleted party: tapping the no-data view calls finish, which sets
								// the result because pageDelete is now true.
								load.onNoDate("该趴已经被删除，点击查看更多趴~~");
								pageDelete = true;
								load.setNoDateClickListener(new LoadView.NoDateClickListener() {
									@Override
									public void noDateClick() {
										finish();
									}
								});
							}
						} else if (hotelPaBean != null) {
							// Result not successful: its error message is shown only when it is
							// non-empty.
							String errMsg = hotelPaBean.getResult().getErrorMsg();
							if (errMsg != null && !"".equals(errMsg))
								CustomToast.makeToast(mContext, errMsg);
						}
					} catch (JsonSyntaxException e) {
						// Malformed JSON is reported to the user with the network-unavailable
						// toast.
						e.printStackTrace();
						CustomToast.makeToast(mContext, "当前网络不可用，请切换到其他网络");
					}
				}

				@Override
				protected void onFailure(Throwable t, int errorNo, String strMsg) {
					t.printStackTrace();
					// The error view is where the reload callback registered in onCreate can
					// retry.
					load.onError();
				}
			});
		} else {
			load.onError();
			CustomToast.makeToast(mContext, R.string.system_network_error);
		}
	}
	
	/** pa数据被删除时设置返回结果 */
	private void nodataFinish() {
		Intent i = new Intent();
		if (from == 0)
			i.setClass(mContext, CoreActivity.class);
		else if (from == 1)
			i.setClass(mContext, InnPaActivity.class);
		if(position !=-1)
			i.putExtra("cn.dorteza.yddstation.position", position);
		setResult(RESULT_OK, i);
	}
	
	/**
	 * True only after a successful response that carried no party.
	 */
	private boolean pageDelete;	//pa是否被删除
	
	/**
	 * Overridden so every exit path, including back and the no-data tap, sets the deleted-party
	 * result before the activity closes.
	 */
	public void finish() {
		if(pageDelete){
			nodataFinish();
		}
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ShareManager.mQzoneShare != null) {
			ShareManager.mQzoneShare.releaseResource();
			ShareManager.mQzoneShare = null;
		}
	}
	

}
