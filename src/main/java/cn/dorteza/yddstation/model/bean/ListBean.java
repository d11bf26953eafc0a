package cn.dorteza.yddstation.model.bean;

import java.io.Serializable;

/**
 * Base of the paged replies: total is the number of rows on the server.
 */
public class ListBean implements Serializable {

	private static final long serialVersionUID = -1981284765650995063L;

	private int total;

	public int getTotal() {
		return total;
	}
}
