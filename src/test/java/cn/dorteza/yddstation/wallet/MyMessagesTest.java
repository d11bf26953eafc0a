package cn.dorteza.yddstation.wallet;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.ui.user.MessageDetailActivity;
import cn.dorteza.yddstation.ui.user.MyMessagesActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyMessagesTest extends WalletCase {

	@Test
	public void listsMessagesAndOpensOne() {
		MyMessagesActivity a = start(MyMessagesActivity.class);
		ListView list = (ListView) a.findViewById(R.id.assist_center_listview);
		waitRows(list, 3);
		assertEquals("西湖摄影周末开始报名", rowText(list, 1, R.id.my_message_name));
		assertEquals("名额有限，先到先得。", rowText(list, 1, R.id.my_message_content));
		// 16 characters fits a time formatted as yyyy-MM-dd HH:mm, for example 2020-01-01 10:00.
		assertEquals(16, rowText(list, 1, R.id.my_message_time).length());

		// Position 1 with id 1 is the second row, and the intent must carry message id 2.
		list.performItemClick(null, 1, 1);
		Intent next = nextStarted(a);
		assertEquals(2, next.getIntExtra("cn.dorteza.yddstation.messageid", -1));
		MessageDetailActivity d = start(MessageDetailActivity.class, next);
		waitUntil(() -> "西湖摄影周末开始报名".equals(text(d, R.id.message_title)));
		// The detail shows the publish time to the minute, with 10:00 as the time of day.
		assertTrue(text(d, R.id.message_time).matches("发布时间:\\d{4}-\\d\\d-\\d\\d 10:00"));
		assertEquals("名额有限，先到先得。", text(d, R.id.message_info_text));
	}
}
