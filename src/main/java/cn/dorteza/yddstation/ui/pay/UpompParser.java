/*
 * Turns a UPOMP XML response into a UpompEntity by walking pull-parser events and copying the text
 * of the five recognised elements. The entity is created on the START_DOCUMENT event. Elements are
 * matched by name at any depth, and a repeated element overwrites the earlier value. Parse and I/O
 * errors propagate to the caller.
 */
package cn.dorteza.yddstation.ui.pay;

import android.util.Xml;

import cn.dorteza.yddstation.model.entity.UpompEntity;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpompParser {

    public UpompEntity parse(InputStream is) throws XmlPullParserException, IOException {
    	UpompEntity upompEntity=null;
        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(is, "UTF-8");               //设置输入流 并指明编码方式

        int eventType = parser.getEventType();
        // After setInput the first event is START_DOCUMENT, so the entity exists before any
        // START_TAG is handled.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                	upompEntity = new UpompEntity();
                    break;
                case XmlPullParser.START_TAG:
                    if ("merchantId".equals(parser.getName())) {
                        // next() steps onto the element's content so that getText returns its
                        // text. The loop's own next() then moves past it.
                        parser.next();
                        upompEntity.setMerchantId(parser.getText());
                    } else if ("merchantOrderId".equals(parser.getName())) {
                        parser.next();
                        upompEntity.setMerchantOrderId(parser.getText());
                    } else if ("merchantOrderTime".equals(parser.getName())) {
                        parser.next();
                        upompEntity.setMerchantOrderTime(parser.getText());
                    } else if ("respCode".equals(parser.getName())) {
                        parser.next();
                        upompEntity.setRespCode(parser.getText());
                    } else if ("respDesc".equals(parser.getName())) {
                        parser.next();
                        upompEntity.setRespDesc(parser.getText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = parser.next();
        }
		// Fields whose elements never appear stay at the entity's defaults.
		return upompEntity;
    }
}
