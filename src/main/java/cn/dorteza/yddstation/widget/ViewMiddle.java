/*
 * Inflates the layout into itself, appends a list and asks the hotel API for the zones of the
 * stored place. It shows them with 不限 last, and a tap stores that row's zone and finishes the
 * hosting activity.
 */
package cn.dorteza.yddstation.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.model.BusZoneEntity;
import cn.dorteza.yddstation.model.IdValueBean;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Content view of the location filter screen, built in code from the view_middle layout: the
 * business zones of the chosen city plus "不限"; a tap saves the zone where the hotel lists read
 * it and closes the screen.
 */
public class ViewMiddle extends LinearLayout {

	/**
	 * Kept in the same order as the adapter rows, so a row position indexes this list directly.
	 */
	private final ArrayList<IdValueBean> zones = new ArrayList<IdValueBean>();

	public ViewMiddle(final Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_middle, this, true);
		// The list goes after the inflated views.
		final ListView list = new ListView(context);
		addView(list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// All three preferences are written before finish. The context must be an
				// Activity.
				YddSharePreference.putConditionBsId(context, zones.get(position).getId());
				YddSharePreference.putConditionBsName(context, zones.get(position).getValue());
				YddSharePreference.putConditionRefresh(context, true);
				((Activity) context).finish();
			}
		});
		Map<String, String> params = new HashMap<String, String>();
		// Zones are asked for the place stored as the default.
		params.put("placeId", YddSharePreference.getDefaultPlaceId(context));
		new FinalHttp().post(ApiSignatureUtil.getHotelAPIUrl(params, "hotel/getHotelPositions"),
				new AjaxCallBack<String>() {
					@Override
					protected void onSuccess(String t) {
						BusZoneEntity entity = new Gson().fromJson(t, BusZoneEntity.class);
						// A failed or empty reply still leaves the 不限 row, with id -1.
						if (entity != null && entity.getResult().isSuccess() && entity.getHotelZoneBean() != null) {
							zones.addAll(entity.getHotelZoneBean());
						}
						IdValueBean any = new IdValueBean();
						any.setId("-1");
						any.setValue("不限");
						zones.add(any);
						ArrayList<String> names = new ArrayList<String>();
						for (IdValueBean zone : zones) {
							names.add(zone.getValue());
						}
						// Only onSuccess sets an adapter, so the list stays empty until a reply
						// arrives.
						list.setAdapter(new ArrayAdapter<String>(context, R.layout.sift_list_item, R.id.sift_name, names));
					}
				});
	}
}
