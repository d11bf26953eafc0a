package cn.dorteza.yddstation.search;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import cn.dorteza.yddstation.AppCase;
import cn.dorteza.yddstation.db.ProvinceDB;
import cn.dorteza.yddstation.model.ProvinceList;
import cn.dorteza.yddstation.model.entity.HotelEntity;

import com.google.gson.Gson;

/** Helpers of the hotel search tests: the city table, the list's extras, the rows shown. */
abstract class SearchCase extends AppCase {

	static final String HANGZHOU = "330100";

	/** Fills the city table from the app's asset, as the splash screen does. */
	static void cities() throws Exception {
		ProvinceList list = new Gson().fromJson(new InputStreamReader(
				RuntimeEnvironment.getApplication().getAssets().open("cityinfo.json"), "UTF-8"), ProvinceList.class);
		new ProvinceDB(RuntimeEnvironment.getApplication()).insertAll(list);
	}

	/** The extras the booking page's search button gives the hotel list. */
	static Intent hangzhou() {
		Bundle b = new Bundle();
		b.putString("cn.dorteza.yddstation.placeid", HANGZHOU);
		b.putString("cn.dorteza.yddstation.name", "杭州");
		return new Intent().putExtras(b);
	}

	/** Hotel names on a list, waiting until it shows at least one row. */
	static List<String> hotels(final ListView list) {
		waitRowsAtLeast(list, 3);
		ListAdapter a = list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			if (a.getItem(i) instanceof HotelEntity) {
				names.add(((HotelEntity) a.getItem(i)).getName());
			}
		}
		return names;
	}
}
