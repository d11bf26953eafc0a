/*
 * Shows one filter condition as a single-choice list and saves the pick to shared preferences.
 * Without a place id, it lists either the IdValueBean list or the string array passed in the
 * intent and marks the stored distance or type index. With a place id, it posts a request for the
 * hotel's position zones, appends a 不限 entry with id -1 and marks the stored zone. indexPos, set
 * by the activity, decides which row the adapter checks, and isBussiness decides whether a tap
 * saves a zone id and name or a position index. Every tap also sets the refresh flag and finishes.
 */
package cn.dorteza.yddstation.ui.filtrate;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.model.BusZoneEntity;
import cn.dorteza.yddstation.model.IdValueBean;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SiftListActivity extends BaseActivity {
	
	private String[] siftArrays;
	
	private String title;
	
	private String selectIndex;

	private ListView sift_listview;
	
	private RelativeLayout on_error_list;
	
	/**
	 * IdValueBean options from the intent; when non-null they take precedence over siftArrays in
	 * the local-list branch.
	 */
	private ArrayList<IdValueBean> dates;
	
	/**
	 * Row position shown with the check mark; the adapter reads it on every bind.
	 */
	int indexPos;
	
	private String placeId;

	private LoadView load;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sift_list);
		mContext = this;
		init();
	}

	/**
	 * 初始化
	 */
	private void init(){
		load = LoadView.create(this);
		title = getIntent().getStringExtra("cn.dorteza.yddstation.sifttitle");
		siftArrays = getIntent().getStringArrayExtra("cn.dorteza.yddstation.siftarrays");
		selectIndex = getIntent().getStringExtra("cn.dorteza.yddstation.selectindex");
		placeId = getIntent().getStringExtra("com.dorteza.placeId");
		dates = (ArrayList<IdValueBean>) getIntent().getSerializableExtra("cn.dorteza.yddstation.sift_type");
		Toolbar toolbar = Toolbar.create(this);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(false);
		toolbar.setTitleText(title);
		toolbar.back();
		sift_listview = (ListView) findViewById(R.id.sift_listview);
		on_error_list = (RelativeLayout) findViewById(R.id.on_error_list);
		on_error_list.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				whenFinish();
			}
		});
		// The place id picks the mode: an empty one means the options come from the intent,
		// otherwise they are fetched from the server.
		if(TextUtils.isEmpty(placeId)){
			// A selectIndex equal to distance selects the distance preference; any other value,
			// including null, selects the type preference. Both must hold numeric strings.
			if("distance".equals(selectIndex)){
				indexPos = Integer.parseInt(YddSharePreference.getConditionDistance(mContext));
			} else {
				indexPos = Integer.parseInt(YddSharePreference.getConditionType(mContext));
			}
			SiftAdapter siftAdapter = null;
			if(dates != null){
				siftAdapter = new SiftAdapter(mContext,dates);
				siftAdapter.setBussiness(false);
			} else {
				siftAdapter = new SiftAdapter(mContext,siftArrays);
				siftAdapter.setBussiness(false);
			}
			sift_listview.setAdapter(siftAdapter);
		} else {
			// When checkNetwork fails, nothing is requested and the list stays without an adapter.
			if(checkNetwork()){
				FinalHttp fh = new FinalHttp();
				Map<String, String> params = new HashMap<String, String>();
				params.put("placeId", placeId);
				String url = ApiSignatureUtil.getHotelAPIUrl(params, "hotel/getHotelPositions");
				System.out.println(url);
				fh.post(url,new AjaxCallBack<String>() {
					
					@Override
					protected void onStart() {
						load.onLoad();
					}

					@Override
					protected void onSuccess(String t) {
						load.onloadFinish();
						Gson g = new Gson();
						BusZoneEntity entity = g.fromJson(t, BusZoneEntity.class);
						// A null or unsuccessful reply leaves both the list and the error area
						// unchanged.
						if(entity != null && entity.getResult().isSuccess()){
							ArrayList<IdValueBean> date = entity.getHotelZoneBean();
							if(date != null && date.size() > 0){
								IdValueBean i = new IdValueBean();
								i.setId("-1");
								i.setValue("不限");
								// The 不限 entry is appended last, so its index is date.size() - 1
								// and it doubles as the default selection.
								date.add(i);
								int temp = -1;
								int  selectBsId = Integer.parseInt(YddSharePreference.getConditionBsId(mContext));
								if(selectBsId != -1){
									// The loop has no break, so the last entry whose id matches
									// wins. For example, a stored id of 12 with zones [5, 12, -1]
									// gives temp 1 and indexPos 1, while a stored id of 7 finds
									// nothing and falls back to index 2, the 不限 entry.
									for(int j=0;j<date.size();j++){
										if(String.valueOf(selectBsId).equals(date.get(j).getId())){
											temp = j;
										}
									}
									if(temp != -1){
										indexPos = temp;
									} else {
										indexPos = date.size() - 1;
									}
								} else {
									indexPos = date.size() - 1;
								}
								SiftAdapter siftAdapter = new SiftAdapter(mContext,date);
								siftAdapter.setBussiness(true);
								sift_listview.setAdapter(siftAdapter);
								on_error_list.setVisibility(View.GONE);
							} else {
								// An empty zone list shows the error area, and tapping it closes
								// the screen.
								on_error_list.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					protected void onFailure(Throwable t, int errorNo, String strMsg) {
						load.onloadFinish();
					}
				});
			} 
			
		}
	}

	/**
	 * Backed by one source: the constructor used sets either dates or siftArrays. Count, item,
	 * label and last-row checks all use dates when it is non-null.
	 */
	private class SiftAdapter extends BaseAdapter {
		
		private boolean isBussiness = false;
		
		private ArrayList<IdValueBean> dates;
		
		private String[] siftArrays;

		private LayoutInflater mInflater;
		
		public SiftAdapter(Context context,ArrayList<IdValueBean> dates){
			this.dates = dates;
			mInflater = LayoutInflater.from(context);
		}
		
		public SiftAdapter(Context context,String[] siftArrays){
			this.siftArrays = siftArrays;
			mInflater = LayoutInflater.from(context);
		}
		
		public void setBussiness(boolean isBussiness){
			this.isBussiness = isBussiness;
		}

		@Override
		public int getCount() {
			return dates != null ? dates.size() : siftArrays.length;
		}

		@Override
		public Object getItem(int position) {
			return dates != null ? dates.get(position) : siftArrays[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.sift_list_item, parent, false);
				holder = new ViewHolder();
				holder.sift_name = (TextView) convertView.findViewById(R.id.sift_name);
				holder.list_check = (ImageView) convertView.findViewById(R.id.list_check);
				holder.sift_layout = (RelativeLayout) convertView.findViewById(R.id.sift_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == 0) {//第一项
				holder.sift_layout.setBackgroundResource(R.drawable.pub_top_bg_selector);
            } else if (position == (dates != null ? dates.size() - 1 : siftArrays.length - 1)) {//最后一项
            	holder.sift_layout.setBackgroundResource(R.drawable.pub_bottom_bg_selector);
            } else {
            	holder.sift_layout.setBackgroundResource(R.drawable.pub_mid_bg_selector);
            }
			// The check mark and text colour are reset on every bind from indexPos, so recycled
			// rows do not keep an earlier state.
			if (indexPos == position) {
				holder.list_check.setVisibility(View.VISIBLE);
				holder.sift_name.setTextColor(getResources().getColor(R.color.txt_tab_pressed));
			} else {
				holder.list_check.setVisibility(View.GONE);
				holder.sift_name.setTextColor(getResources().getColor(R.color.text_color_b));
			}
			holder.sift_name.setText(dates != null ? dates.get(position).getValue() : siftArrays[position]);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					YddSharePreference.putConditionRefresh(mContext, true);
					holder.list_check.setVisibility(View.VISIBLE);
					holder.sift_name.setTextColor(getResources().getColor(R.color.txt_tab_pressed));
					// Only the server-fetched zone list sets isBussiness, so only there are the
					// zone id and label saved. Choosing 不限 stores id -1, which init maps back to
					// the last row on the next open.
					if(isBussiness){
						YddSharePreference.putConditionBsId(mContext, dates.get(position).getId());
						YddSharePreference.putConditionBsName(mContext, dates.get(position).getValue());
						System.out.println("position:"+position);
						System.out.println("id:"+ dates.get(position).getId());
						System.out.println("Value:"+ dates.get(position).getValue());
					} else {
						// Local lists store the tapped position as a string, the same form init
						// parses back into indexPos.
						if("distance".equals(selectIndex)){
							YddSharePreference.putConditionDistance(mContext, String.valueOf(position));
						} else {
							YddSharePreference.putConditionType(mContext, String.valueOf(position));
						}
					}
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
