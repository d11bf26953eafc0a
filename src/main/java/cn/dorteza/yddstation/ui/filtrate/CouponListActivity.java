/*
 * Lets the member pick one coupon usable for a given place and order total. onCreate reads the
 * place id and total price from the launching intent. init builds the toolbar and the error area.
 * getUserCoupon then requests the available coupons and parses the JSON reply with Gson; when the
 * reply succeeds with a non-empty list, it binds that list to the list view. Tapping a row hands
 * the chosen coupon back to the caller as a RESULT_OK result and closes the screen, while tapping
 * the error area closes it without a result.
 */
package cn.dorteza.yddstation.ui.filtrate;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.LBaseAdapter;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.bean.MyDoDoTicketListBean;
import cn.dorteza.yddstation.model.entity.MyDoDoTicketItemEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券列表
 */
public class CouponListActivity extends BaseActivity {
	
	private ListView sift_listview;
	
	private String placeId;
	
	private RelativeLayout on_error_list;
	
	private String totalPrice;
	
	private LoadView load;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sift_list);
		mContext = this;
		// Both extras must be read before getUserCoupon runs, because it sends them as the placeId
		// and totalMoney parameters.
		placeId = getIntent().getStringExtra("com.dorteza.placeId");
		totalPrice = getIntent().getStringExtra("com.dorteza.totalPrice");
		init();
		getUserCoupon();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		Toolbar toolbar = Toolbar.create(this);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(false);
		toolbar.setTitleText("选择优惠券");
		toolbar.back();
		load = LoadView.create(this);
		sift_listview = (ListView) findViewById(R.id.sift_listview);
		on_error_list = (RelativeLayout) findViewById(R.id.on_error_list);
		// Tapping the error area finishes without calling setResult, so the caller gets
		// RESULT_CANCELED and no coupon.
		on_error_list.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				whenFinish();
			}
		});
	}
	
	private void getUserCoupon(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberId", YddStationApplicaotion.memberId);
		params.put("placeId", placeId);
		params.put("totalMoney", totalPrice);
		// The parameters go to ApiSignatureUtil to build the request URL for the coupon endpoint;
		// the member id comes from the application-wide field.
		String url = ApiSignatureUtil.getHotelAPIUrl(params, "/hotel/userAvailCoupons");
		FinalHttp fh = new FinalHttp();
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			protected void onStart() {
				load.onLoad();
			}

			@Override
			protected void onSuccess(String t) {
				try {
					Gson gson = new Gson();
					MyDoDoTicketListBean myDoDoTicketListBean = gson.fromJson(t,MyDoDoTicketListBean.class);
					// A null or failed result, or an empty coupon list, leaves the list with no
					// adapter. Any parse or null error is caught and printed, and the loader is
					// still dismissed below because that call sits outside the try.
					if(myDoDoTicketListBean != null && myDoDoTicketListBean.getResult().isSuccess()){
						if(myDoDoTicketListBean.getDodoCoupons() != null && myDoDoTicketListBean.getDodoCoupons().size() > 0){
							SiftAdapter adapter = new SiftAdapter();
							adapter.setT(myDoDoTicketListBean.getDodoCoupons()).setContext(mContext);
							sift_listview.setAdapter(adapter);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				load.onloadFinish();
			}

			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				t.printStackTrace();
				load.onloadFinish();
			}
		});
	}
	
    private class SiftAdapter extends LBaseAdapter<List<MyDoDoTicketItemEntity>> {

        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SiftAdapter.ViewHolder holder;
			if (convertView == null) {
				// Rows are inflated once and their child views cached in a ViewHolder on the tag;
				// the check mark starts hidden and only appears when the row is tapped.
				convertView = LayoutInflater.from(super.getContext()).inflate(R.layout.sift_list_item, null);
				holder = new ViewHolder();
				holder.sift_name = (TextView) convertView.findViewById(R.id.sift_name);
				holder.list_check = (ImageView) convertView.findViewById(R.id.list_check);
				holder.list_check.setVisibility(View.GONE);
				holder.sift_layout = (RelativeLayout) convertView.findViewById(R.id.sift_layout);
				convertView.setTag(holder);
			} else {
				holder = (SiftAdapter.ViewHolder) convertView.getTag();
			}
			final MyDoDoTicketItemEntity ticketEntity = super.getT().get(position);
			// The background depends on row position. With three coupons, row 0 gets the top
			// drawable, row 1 the middle and row 2 the bottom; a single coupon matches position 0
			// first and gets the top drawable.
			if (position == 0) {//第一项
				holder.sift_layout.setBackgroundResource(R.drawable.pub_top_bg_selector);
            } else if (position == super.getT().size() - 1) {//最后一项
            	holder.sift_layout.setBackgroundResource(R.drawable.pub_bottom_bg_selector);
            } else {
            	holder.sift_layout.setBackgroundResource(R.drawable.pub_mid_bg_selector);
            }
            holder.sift_name.setText(ticketEntity.getCouponType());
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    holder.list_check.setVisibility(View.VISIBLE);
                    holder.sift_name.setTextColor(getResources().getColor(R.color.txt_tab_pressed));
                    Intent intent = new Intent();
                    // The caller reads the chosen coupon back from the result intent under this
                    // key.
                    intent.putExtra("cn.dorteza.yddstation.coupon", ticketEntity);
                    setResult(RESULT_OK, intent);
                    finish();
                    whenFinish();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView sift_name;
            ImageView list_check;
            RelativeLayout sift_layout;
        }
    }

}
