/*
 * Reply of the upgrade check, holding a Result and the version under appUpgradeVersion, which is
 * null until filled.
 */
package cn.dorteza.yddstation.model.entity;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.bean.UpdateBean;
import java.io.Serializable;

public class UpdateEntity implements Serializable {

	private static final long serialVersionUID = 4422002827888302150L;

	private Result result;
	private UpdateBean appUpgradeVersion;

	public Result getResult() {
		return result;
	}

	public UpdateBean getAppUpgradeVersion() {
		return appUpgradeVersion;
	}
}
