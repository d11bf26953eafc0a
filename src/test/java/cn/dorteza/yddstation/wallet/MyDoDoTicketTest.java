package cn.dorteza.yddstation.wallet;

import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.ui.user.MyDoDoTicket;

import static org.junit.Assert.assertEquals;

public class MyDoDoTicketTest extends WalletCase {

	@Test
	public void listsCouponsAndBindsACode() {
		MyDoDoTicket a = start(MyDoDoTicket.class);
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.ticket_refresh_list)).getRefreshableView();
		try { waitRows(list, 3 + 1); } catch (AssertionError e) { System.out.println("ADAPTER " + list.getAdapter()+" "+(list.getAdapter()==null?0:list.getAdapter().getCount())); throw e; }
		type((EditText) a.findViewById(R.id.ticket_edittext), "DODO20");
		click(a, R.id.recharge_dodo_ticket_btn);
		waitToast("充值成功");
		waitRows(list, 4 + 1);
	}
}
