// Stand-in for the payment/billing back-ends (Alipay, the UnionPay UPOMP plug-in, WeChat pay), because no
// money can move here: every payment answers UNPAID, in the UnionPay plug-in's reply XML, for every channel.
// Only a test's own call to setPaidForTest makes it answer paid.
package billing;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class PayPlugin {

	private static boolean paid;

	private PayPlugin() {
	}

	/** For tests only: true makes later payments answer paid (respCode 0000); false, the default, unpaid. */
	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	/** Pays the merchant order; answers the plug-in's reply XML. */
	public static String pay(String orderId) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp>"
				+ "<merchantId>stand-in</merchantId>"
				+ "<merchantOrderId>" + orderId + "</merchantOrderId>"
				+ "<merchantOrderTime>" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "</merchantOrderTime>"
				+ "<respCode>" + (paid ? "0000" : "9999") + "</respCode>"
				+ "<respDesc>" + (paid ? "支付成功" : "未支付") + "</respDesc></upomp>";
	}
}
