/*
 * Holds one MessageEntity and a list of them. Unlike the paged list beans, it neither extends
 * ListBean nor carries a Result.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.entity.MessageEntity;
import java.io.Serializable;
import java.util.ArrayList;

public class MessageListBean implements Serializable {

	private static final long serialVersionUID = -8878188297064280088L;

	private MessageEntity message;
	private ArrayList<MessageEntity> messages;

	public MessageEntity getMessage() {
		return message;
	}

	public ArrayList<MessageEntity> getMessages() {
		return messages;
	}
}
