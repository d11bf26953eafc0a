/*
 * Carries a reply's status with its list of id-value dictionary entries, both exposed by getters
 * only.
 */
package cn.dorteza.yddstation.model;

import java.io.Serializable;
import java.util.List;

public class DictionaryListBean implements Serializable {

	private static final long serialVersionUID = 3361933150092148401L;

	private Result result;
	private List<IdValueBean> dictionaries;

	public Result getResult() {
		return result;
	}

	public List<IdValueBean> getDictionaries() {
		return dictionaries;
	}
}
