/*
 * Shows the signed-in member's hotel reviews as a paged list and lets the member delete a recent
 * one with a long press. onCreate wires the views and starts getReviewList, which appends each
 * page to reviews and creates or refreshes ReviewAdapter. onScrollStateChanged and getReviewList
 * share pageIndex, loadingMoreFlg and haveStageCritiqueData, so that a next page is requested only
 * when the list rests at its end and no request is running. deleteReview removes a row from
 * reviews only after the server confirms the deletion.
 */
package cn.dorteza.yddstation.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.LBaseAdapter;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.StageCritiqueEntity;
import cn.dorteza.yddstation.model.ReviewEntity;
import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.station.HotelInfoActivity;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.StringUtils;
import cn.dorteza.yddstation.utils.TimeUtil;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MyReviewsActivity extends BaseActivity implements AbsListView.OnScrollListener {

	/**
	 * Made visible only when the first page comes back with a null review list.
	 */
	private RelativeLayout no_result_layout; 
	private TextView no_result_text; 
	/**
	 * Made visible in onCreate before the first request; every callback path of getReviewList
	 * hides it again.
	 */
	private RelativeLayout init_stage_critique_layout; 
	/**
	 * Added as the list footer so it sits after the last review; shown while a further page is
	 * fetched and hidden when that response arrives.
	 */
	private View footView; 

	private ListView lv; 
	private ReviewAdapter adapter;
	/**
	 * Backing list handed to the adapter: pages are appended to it and deletions remove from it,
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<ReviewEntity> reviews = new ArrayList<ReviewEntity>();
	/**
	 * Page to request next; it advances only after a response that still leaves rows on the
	 * server.
	 */
	private int pageIndex = 1;
	/**
	 * Index of the last visible list row, refreshed on every scroll and read when scrolling stops.
	 */
	private int lastItem;	
	/**
	 * Blocks a second page request while one is running; it also stays true once every row is
	 * loaded.
	 */
	private boolean loadingMoreFlg = false;
	/**
	 * Cleared once the loaded count reaches the server total, which ends paging.
	 */
	private boolean haveStageCritiqueData = true; 
	private DisplayImageOptions options;
	
	/**
	 * Starting state given to each row's own flag. A tap on a row flips only that row's flag.
	 * true means the next tap expands.
	 */
	private boolean spreadContractFlg = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assist_center);
		
		mContext = this;

		// The default hotel icon stands in while loading, for an empty URI and on failure; images
		// are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_hotel_icon).showImageForEmptyUri(R.drawable.default_hotel_icon).showImageOnFail(R.drawable.default_hotel_icon).cacheInMemory(true).cacheOnDisc(true).build();
		
		
		Toolbar toolbar = Toolbar.create(mContext);
		toolbar.isShowLeft(true);
		toolbar.right_btn_layout.setOnClickListener(this);
		toolbar.isShowRight(false);
		toolbar.back(); 
		toolbar.setTitleText("我的点评");
		

		no_result_layout = (RelativeLayout) this.findViewById(R.id.no_result_layout);
		no_result_text = (TextView) this.findViewById(R.id.no_result_text);
		
		lv = (ListView) findViewById(R.id.assist_center_listview);
		
		init_stage_critique_layout = (RelativeLayout) this.findViewById(R.id.init_stage_critique_layout);

		// Inflated with no parent because addFooterView attaches it to the list.
		footView = LayoutInflater.from(mContext).inflate(R.layout.listview_footview, null);
		lv.addFooterView(footView);
		lv.setOnScrollListener(this);
		
		
		
		init_stage_critique_layout.setVisibility(View.VISIBLE);
		getReviewList();
		
		 lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				
				// The footer row is not a ReviewEntity, so this check keeps it out. No
				// header is added, so position is also the index into reviews.
				if(parent.getAdapter().getItem(position) instanceof ReviewEntity){
					final ReviewEntity itemEntity=(ReviewEntity)parent.getAdapter().getItem(position);
					Date starttime=null;
					try {
						//解析点评发布时间
						starttime=TimeUtil.stringToDate(itemEntity.getCreatetime(), "yyyy-MM-dd HH:mm:ss");
					} catch (ParseException e) {
						
						e.printStackTrace();
					}
					Date today=new Date();
					//点评发布不足24小时才允许删除
					if(today.compareTo(TimeUtil.getTomorrow(starttime))<0){
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setMessage("你确认要删除该点评？");
						builder.setTitle("删除点评");
						builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (checkNetwork()) {
									// The row is removed and success is shown only once the
									// request succeeds.
									deleteReview(itemEntity.getReviewId(), position);
								} else {
									CustomToast.showShortText(mContext, "请检查网络");
								}
								dialog.dismiss();
							}
						});
						builder.setNegativeButton(R.string.dialog_operate_cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					}else{
						CustomToast.showShortText(mContext, "驿站点评，24小时后不可以删除");		
					}
				}
				
				// Returning false reports the long press as not handled.
				return false;
			}
		});
	}
	
	

	/**
	 * When the server reports success the row is removed from the list and success is shown. A
	 * refusal or a failed request shows a message.
	 */
	private void deleteReview(final String reviewId, final int position) {
		FinalHttp fh = new FinalHttp();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("reviewId",reviewId);
		params.put("memberId", YddStationApplicaotion.memberId);
		// The request URL is built by ApiSignatureUtil from these params and the endpoint path.
		String url = ApiSignatureUtil.getHotelAPIUrl(params, "hotel/deleteReview");
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			protected void onStart() {
			}
			@Override
			protected void onSuccess(String t) {
				Result result = new Gson().fromJson(t, Result.class);
				// Gson returns null for an empty body, so that case also counts as a failed
				// deletion.
				if (result == null || !result.getResult().isSuccess()) {
					CustomToast.showShortText(mContext, "删除失败");
					return;
				}
				// The row is matched by id, not by the long-pressed position, and only the first
				// match is removed.
				for (int i = 0; i < reviews.size(); i++) {
					if (reviewId.equals(reviews.get(i).getReviewId())) {
						reviews.remove(i);
						break;
					}
				}
				adapter.notifyDataSetChanged();
				CustomToast.showShortText(mContext, "删除成功");
			}
			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				t.printStackTrace();
				CustomToast.showShortText(mContext, "删除失败");
			}
		});
	}
	
	

	/**
	 * Requests page pageIndex of the member's reviews and merges it into reviews, then updates the
	 * paging flags and the footer and loading views.
	 */
	private void getReviewList() {
		FinalHttp fh = new FinalHttp();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageIndex",String.valueOf(pageIndex));
		// Fixed page size of 13 rows per request.
		params.put("pageSize", String.valueOf(13));
		params.put("memberId", YddStationApplicaotion.memberId);
		String url = ApiSignatureUtil.getHotelAPIUrl(params, "hotel/userReview");
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			protected void onStart() {
			}
			@Override
			protected void onSuccess(String t) {
				Gson gson = new Gson();
				StageCritiqueEntity stageCritiqueEntity  = gson.fromJson(t,StageCritiqueEntity.class);
		        if (stageCritiqueEntity != null) {
					if (stageCritiqueEntity.getResult().isSuccess()) {
						// A null list on page 1 shows the empty state. On a later page it hides
						// the loading layout and the footer and clears the loading flag. The return
						// skips the hide at the end of onSuccess, so it is done here first.
						if (stageCritiqueEntity.getReviews() == null) {
							init_stage_critique_layout.setVisibility(View.GONE);
							loadingMoreFlg = false;
							footView.setVisibility(View.GONE);
							if (pageIndex == 1) {
								no_result_layout.setVisibility(View.VISIBLE);
								no_result_text.setText("你还没有点评~");
							}
							return;
						}
						reviews.addAll(stageCritiqueEntity.getReviews());
						// The first successful page creates and attaches the adapter; later pages
						// only refresh it, since it already holds the same reviews list.
						if (adapter == null) {
							adapter = new ReviewAdapter();
							adapter.setContext(mContext).setT(reviews);
							lv.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						// With a total of 20, page 1 leaves 13 < 20, so pageIndex becomes 2; page
						// 2 brings the count to 20, which is not below 20, so paging stops.
						if (reviews.size() < stageCritiqueEntity.getTotal()) {
							haveStageCritiqueData = true;
							loadingMoreFlg = false;
							pageIndex++;
						}else{
							loadingMoreFlg = true;
							haveStageCritiqueData = false;
						}
						footView.setVisibility(View.GONE);
					} else {
						// pageIndex is left unchanged, so the next load at the list end asks for
						// the same page again.
						CustomToast.showShortText(mContext, stageCritiqueEntity.getResult().getErrorMsg());
						loadingMoreFlg = false;
						footView.setVisibility(View.GONE);
					}
				}

				// Also reached when the parsed entity is null, so the loading layout never stays
				// visible after a response.
				init_stage_critique_layout.setVisibility(View.GONE);
			}
			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				t.printStackTrace();
				// Clearing the flag lets the next idle stop at the list end retry the same page.
				loadingMoreFlg = false;
				init_stage_critique_layout.setVisibility(View.GONE);
				footView.setVisibility(View.GONE);
			}
		});		
	}
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// 当不滚动时
			if (adapter != null && lastItem == adapter.getCount()) {
				if (checkNetwork()) {
					// Setting the flag before the request stops further idle events from starting
					// a duplicate request.
					if (!loadingMoreFlg && haveStageCritiqueData) {// 说明不是加载更多,并且有数据
						loadingMoreFlg = true;
						footView.setVisibility(View.VISIBLE);
						getReviewList();
					} else if (!loadingMoreFlg) {
						footView.setVisibility(View.GONE);
					}

				} else {
					CustomToast.showShortText(mContext, R.string.system_network_error);
				}
			}

			break;
		}
	}



	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With first visible row 5 and 9 visible, the last visible index is 5 + 9 - 1 = 13.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}
	
	/**
	 * Binds each ReviewEntity to a my_review_item row and handles the cover tap and the expand and
	 * collapse taps on that row.
	 */
	private class ReviewAdapter  extends LBaseAdapter<ArrayList<ReviewEntity>> {
		
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		
		private LayoutInflater mInflater = LayoutInflater.from(mContext);

		public ReviewAdapter() {
			super();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder ;
			// A recycled row reuses the holder stored in its tag; only a new row gets the starting
			// expand flag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.my_review_item, null);
				holder = new ViewHolder();
				holder.spreadFlg = spreadContractFlg;
				
				holder.hotel_cover = (ImageView)convertView.findViewById(R.id.hotel_cover);
				holder.comment_critique_arrow = (ImageView)convertView.findViewById(R.id.comment_critique_arrow);

				holder.hotel_name = (TextView) convertView.findViewById(R.id.hotel_name);
				holder.comment_degree_of_satisfaction = (TextView) convertView.findViewById(R.id.comment_degree_of_satisfaction);
				holder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
				holder.comment_date = (TextView) convertView.findViewById(R.id.comment_date);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// getT() returns the reviews list set in getReviewList, so position indexes it
			// directly.
			final ReviewEntity itemEntity = (ReviewEntity)getT().get(position);
			imageLoader.displayImage(itemEntity.getHotel().getCoverSrc_m(), holder.hotel_cover, options, animateFirstListener);
			holder.hotel_name.setText(itemEntity.getHotel().getName());
			// If the score is fractional, the cast drops the fraction, so 4.8 shows as 4.
			holder.comment_degree_of_satisfaction.setText("满意度："+(int)itemEntity.getStandardScore());
			// Keeps the first ten characters, which in the yyyy-MM-dd HH:mm:ss format parsed on
			// long press is the date part; a shorter string throws.
			holder.comment_date.setText(itemEntity.getCreatetime().substring(0, 10));
			holder.comment_content.setText("点评：" + StringUtils.removeHTMLTag(itemEntity.getDescription()));
			
			// Listeners are set again on each call so a recycled row's closures refer to the
			// entity now bound to it.
			holder.hotel_cover.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(mContext, HotelInfoActivity.class);
					// The hotel object travels to HotelInfoActivity under this extra key.
					intent.putExtra("cn.dorteza.yddstation.hoteldetail", itemEntity.getHotel());
					startActivity(intent);
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
			});
			
			holder.comment_critique_arrow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// When true the text is expanded to all lines with no ellipsis; otherwise it
					// is cut to three lines ending in an ellipsis, and the arrow icon changes to
					// match.
					if(holder.spreadFlg){
						holder.comment_critique_arrow.setImageResource(R.drawable.shrink);
						holder.comment_content.setEllipsize(null);
						holder.comment_content.setSingleLine(false);
					}else{
						holder.comment_critique_arrow.setImageResource(R.drawable.spread);
						holder.comment_content.setEllipsize(TextUtils.TruncateAt.END);   
						holder.comment_content.setMaxLines(3) ;
							
					}
					// Equivalent to negating the flag, so the next tap does the opposite.
					holder.spreadFlg=!holder.spreadFlg?true:false;
				}
			});
			
			
			// A tap on the text does the same as a tap on the arrow and shares the same flag.
			holder.comment_content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(holder.spreadFlg){
						holder.comment_critique_arrow.setImageResource(R.drawable.shrink);
						holder.comment_content.setEllipsize(null);
						holder.comment_content.setSingleLine(false);
						
					}else{
						holder.comment_content.setEllipsize(TextUtils.TruncateAt.END);   
						holder.comment_content.setMaxLines(3) ;
						holder.comment_critique_arrow.setImageResource(R.drawable.spread);
							
					}
					holder.spreadFlg=!holder.spreadFlg?true:false;
				}
			});
			
			return convertView;
		}
		
		/**
		 * Caches the row's views plus that row's own expand flag between getView calls.
		 */
		class ViewHolder {
			ImageView hotel_cover;
			ImageView comment_critique_arrow;
			
			TextView hotel_name;
			TextView comment_degree_of_satisfaction;
			TextView comment_date;
			TextView comment_content;
			boolean spreadFlg;
		}
	}

}
