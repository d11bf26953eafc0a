/*
 * Shows a hotel's services grid, description, check-in notes and address from a HotelEntity passed
 * serialized in the Intent. onCreate reads the entity, then initView finds the views and sets the
 * toolbar title, then setDataForLayout fills each section. This order is required because
 * setDataForLayout writes into the views that initView found. Each section with empty data has
 * both its title layout and its content hidden.
 */
package cn.dorteza.yddstation.ui.station;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.StageServcesAdaper;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.utils.StringUtils;
import cn.dorteza.yddstation.widget.SuperGridview;
import cn.dorteza.yddstation.widget.Toolbar;

public class HotelIntroActivity extends BaseActivity {

	private TextView hotel_intro,order_memo,hotel_location_content;
	private LinearLayout ordermemo_title_layout,hotel_intro_layout,hotel_services_layout,hotel_location_layout;
	private SuperGridview superGridview;
	private HotelEntity hotelEntity;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_intro);

		mContext = this;
		// initView calls getName().length() directly, so both the entity and its name must be
		// present.
		hotelEntity = (HotelEntity) getIntent().getSerializableExtra(
				"cn.dorteza.yddstation.hoteldetail");
		
		initView();
		setDataForLayout();
		
	}

	private void initView(){
		Toolbar toolbar=Toolbar.create(mContext);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(false);
		toolbar.back();
		
		// Long names are cut to 12 characters plus "..."; a 15-character name shows its first 12
		// characters followed by "...".
		if(hotelEntity.getName().length() <= 12){
			toolbar.setTitleText(hotelEntity.getName());
		}else{
			toolbar.setTitleText(hotelEntity.getName().substring(0, 12)+"...");
		}
		
		superGridview = (SuperGridview) findViewById(R.id.stage_services);
		hotel_intro_layout = (LinearLayout) findViewById(R.id.hotel_intro_layout);
		ordermemo_title_layout = (LinearLayout) findViewById(R.id.ordermemo_title_layout);
		hotel_services_layout = (LinearLayout) findViewById(R.id.hotel_services_layout);
		hotel_location_layout = (LinearLayout) findViewById(R.id.hotel_location_layout);
		
		hotel_intro = (TextView) findViewById(R.id.hotelintro_content);
		order_memo = (TextView) findViewById(R.id.ordermemo_content);
		hotel_location_content = (TextView) findViewById(R.id.hotel_location_content);
	}
	
	private void setDataForLayout(){
		
		//设施设备
		String[] facilities = hotelEntity.getServices();
		// The grid is shown only when there is at least one service; a null or empty array hides
		// both the section title and the grid.
		if (facilities != null && facilities.length > 0) {
			StageServcesAdaper stageServcesAdaper = new StageServcesAdaper(
					mContext, facilities);
			superGridview.setAdapter(stageServcesAdaper);
		} else {
			hotel_services_layout.setVisibility(View.GONE);
			superGridview.setVisibility(View.GONE);
		}
		
		//驿站简介
		String description=StringUtils.removeHTMLTag(hotelEntity.getDescription());
		// The emptiness test runs on the text after HTML tags have been removed.
		if(TextUtils.isEmpty(description)==false){
			hotel_intro.setText(description);
		} else {
			hotel_intro_layout.setVisibility(View.GONE);
			hotel_intro.setVisibility(View.GONE);
		}
		
		//入住须知	
		String orderMemo = hotelEntity.getOrdermemo();
		if (TextUtils.isEmpty(orderMemo) == false) {
			order_memo.setText(orderMemo);
		} else {
			ordermemo_title_layout.setVisibility(View.GONE);
			order_memo.setVisibility(View.GONE);
		}
		
		//驿站地址
		if (!"".equals(hotelEntity.getAddress()) && hotelEntity.getAddress()!=null) {
			hotel_location_content.setText(hotelEntity.getAddress());
		} else {
			hotel_location_layout.setVisibility(View.GONE);
			hotel_location_content.setVisibility(View.GONE);
		} 
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.left_btn_layout:
				finish();
				break;
			default:
				break;
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// As on the reviews screen, only the first back event finishes, and every key returns
		// false.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finish();
			whenFinish();
		}
		return false;
	}
	
}
