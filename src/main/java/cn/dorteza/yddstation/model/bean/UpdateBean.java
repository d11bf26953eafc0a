/*
 * An app version as UpdateEntity carries it: version and description text, the download location,
 * and whether the upgrade is forced. forceUpgrade is a primitive, so it reads false unless set.
 */
package cn.dorteza.yddstation.model.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable {

	private static final long serialVersionUID = 5389694068303144315L;

	private String version;
	private String description;
	private String downloadUrl;
	private boolean forceUpgrade;

	public String getVersion() {
		return version;
	}

	public String getDescription() {
		return description;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public boolean isForceUpgrade() {
		return forceUpgrade;
	}
}
