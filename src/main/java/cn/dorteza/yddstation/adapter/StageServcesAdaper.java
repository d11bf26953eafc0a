/*
 * Lists facility names, each with a matching icon. The constructor maps every known facility name
 * to a drawable resource ID; getView looks up each name through choiseImageIcon and shows its icon
 * and text, shortening the text to four characters plus ".." when the display width is 480 or
 * less. Names not in the map get a row with no icon and no text.
 */
package cn.dorteza.yddstation.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddStationApplicaotion;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供设施Adapter
 * 
 */
public class StageServcesAdaper extends BaseAdapter {

	/**
	 * Read directly by getCount and getView, so it must not be null.
	 */
	private String[] stageServicesList;// 提供设施数组
	private Context mContext;
	/**
	 * Keys must match the facility strings exactly, including slashes such as "洗衣房/服务"; any other
	 * spelling falls into the empty-row case.
	 */
	private Map<String, Integer> servicesMap = new HashMap<String, Integer>();

	public StageServcesAdaper(Context context, String[] stageServices) {
		mContext = context;
		stageServicesList = stageServices;
		servicesMap.put("停车位", R.drawable.stage_parking_space);
		servicesMap.put("电子卡锁", R.drawable.stage_lock);
		servicesMap.put("洗衣房/服务", R.drawable.stage_washhouse);
		servicesMap.put("自助厨房", R.drawable.stage_kitchen);
		servicesMap.put("贵重物品寄存", R.drawable.stage_article_deposit);
		servicesMap.put("宽带", R.drawable.wifi);
		servicesMap.put("网吧", R.drawable.stage_internet_bar);
		servicesMap.put("传真/打印", R.drawable.stage_portraiture);
		servicesMap.put("光盘刻录", R.drawable.stage_cdrecord);
		servicesMap.put("会议室", R.drawable.stage_assembly_room);
		servicesMap.put("酒吧", R.drawable.stage_bar);
		servicesMap.put("餐厅", R.drawable.stage_dining_room);
		servicesMap.put("旅游咨询", R.drawable.stage_tour_consulting);
		servicesMap.put("导游服务", R.drawable.stage_cicerone);
		servicesMap.put("接送服务", R.drawable.stage_taxi);
		servicesMap.put("自行车租赁", R.drawable.stage_bicycle);
		servicesMap.put("图书阅览", R.drawable.stage_books);
		servicesMap.put("电影阅览", R.drawable.stage_movie);
		servicesMap.put("机场火车接送", R.drawable.airplane_service);
		servicesMap.put("景区/商圈接送", R.drawable.business_service);
		servicesMap.put("代购折价门票", R.drawable.discount_ticket);
		servicesMap.put("提供周边游", R.drawable.suround_tour);
		servicesMap.put("提供一次性洗漱用品", R.drawable.temp_washes);
		servicesMap.put("外语服务", R.drawable.english_service);
		servicesMap.put("包车服务", R.drawable.taxi_service);
		servicesMap.put("其他设备租赁", R.drawable.other_equip);
		servicesMap.put("代购车票", R.drawable.train_ticket);
		servicesMap.put("WIFI", R.drawable.stage_broadband);// 宽带
		servicesMap.put("供暖设施", R.drawable.heating);// 供暖
		Log.d("酒店设施", "酒店设施 酒店设施");
	}

	public int getCount() {
		return stageServicesList.length;
	}

	public Object getItem(int position) {
		return stageServicesList[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.stage_services_item, null);
			holder = new ViewHolder();
			holder.stage_services_icon = (ImageView) convertView
					.findViewById(R.id.stage_services_icon);
			holder.stage_services_name = (TextView) convertView
					.findViewById(R.id.stage_services_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The lookup runs twice for each bind, once to test the -1 result and once to set the
		// icon.
		if (choiseImageIcon(stageServicesList[position]) != -1) {
			holder.stage_services_icon
					.setImageResource(choiseImageIcon(stageServicesList[position]));

			// 小屏幕上名称超过4个字时截断
			if (YddStationApplicaotion.displayWidth > 480) {
				holder.stage_services_name
						.setText(stageServicesList[position]);
			} else {
				if (stageServicesList[position].length() <= 4)
					holder.stage_services_name
							.setText(stageServicesList[position]);
				else
					holder.stage_services_name
							.setText(stageServicesList[position].subSequence(0,
									4) + "..");
			}
		} else {
			// An unknown name clears both the icon and the text, so a recycled row does not keep
			// the previous facility.
			holder.stage_services_icon.setImageDrawable(null);
			holder.stage_services_name.setText("");
		}

		return convertView;
	}

	/**
	 * Holds a row's icon and name views, stored in the row's tag when it is first inflated.
	 */
	class ViewHolder {

		ImageView stage_services_icon;

		TextView stage_services_name;
	}

	/**
	 * Returns the drawable ID for a facility name, or -1 when the name is absent; the containsKey
	 * check keeps a missing key from unboxing a null Integer.
	 */
	private int choiseImageIcon(String imageKey) {
		if (!servicesMap.containsKey(imageKey)) {
			return -1;
		}

		return servicesMap.get(imageKey);
	}

}
