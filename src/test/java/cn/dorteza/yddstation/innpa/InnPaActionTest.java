/*
 * Follows the quick-menu path from InnPaActivity. start_action opens ActionActivity, the menu's
 * second entry returns its choice, and InnPaActivity then opens MyOrderActivity.
 */
package cn.dorteza.yddstation.innpa;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.ui.innpa.InnPaActivity;
import cn.dorteza.yddstation.ui.main.ActionActivity;
import cn.dorteza.yddstation.ui.order.MyOrderActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class InnPaActionTest extends InnpaCase {

	@Test
	public void quickMenuOrdersEntryOpensOrders() {
		InnPaActivity a = start(InnPaActivity.class, InnPaActivityTest.lists());
		click(a, R.id.start_action);
		Intent open = nextStarted(a);
		// The menu is opened with 118 under the activity key.
		assertEquals(118, open.getIntExtra("com.dorteza.activity", -1));
		ActionActivity menu = start(ActionActivity.class, open);
		((ViewGroup) menu.findViewById(R.id.myViewRB)).getChildAt(1).performClick();
		// Lets the menu's delayed work, including its finish, run before its result is read.
		idleFor(400);
		assertEquals(119, shadowOf(menu).getResultIntent().getIntExtra("com.dorteza.action", -1));
		// Handing the menu's result back to the list screen is what triggers the start of
		// MyOrderActivity.
		shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(menu).getResultIntent());
		assertEquals(MyOrderActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}
}
