package cn.dorteza.yddstation.innpa;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dorteza.yddstation.AppCase;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.ui.main.CoreActivity;

public class ExploreTest extends AppCase {
	@Test
	public void tab() {
		final CoreActivity a = start(CoreActivity.class);
		click(a, R.id.layout_innpa);
		final ListView list = (ListView) a.findViewById(R.id.innpa_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 1;
			}
		});
		System.out.println("COUNT " + list.getAdapter().getCount() + " child " + list.getChildCount());
		System.out.println("TITLE [" + text(a, R.id.title_text) + "]");
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			TextView t = (TextView) v.findViewById(R.id.main_item_txt);
			System.out.println("ROW " + (t == null ? v : t.getText()));
		}
		System.out.println(BackendServer.store().last("hotelpar/search"));
		click(a, R.id.pa_all_type);
		Intent i = nextStarted(a);
		System.out.println("NEXT " + i + " " + i.getExtras());
	}
}
