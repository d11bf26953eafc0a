/*
 * Serializable pair holding one help-center entry, a title and its body text, with plain getters
 * and setters and no defaults beyond null.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

public class AssistCenterEntity implements Serializable {

    private static final long serialVersionUID = -7310340481501402098L;
    private String helpTitle;// 标题
    private String helpCenter;// 内容

    public String getHelpTitle() {
	return helpTitle;
    }

    public void setHelpTitle(String helpTitle) {
	this.helpTitle = helpTitle;
    }

    public String getHelpCenter() {
	return helpCenter;
    }

    public void setHelpCenter(String helpCenter) {
	this.helpCenter = helpCenter;
    }

}
