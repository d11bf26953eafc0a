/*
 * Paged reply of photo comments. The list holds one page of ApiPhotoComment, and the inherited
 * total counts them all, so the list size can be below total.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.ApiPhotoComment;
import java.util.ArrayList;

public class PhotoCommentListBean extends ListBean {

	private static final long serialVersionUID = -3897842386169794586L;

	private Result result;
	private ArrayList<ApiPhotoComment> photoComments;

	public Result getResult() {
		return result;
	}

	public ArrayList<ApiPhotoComment> getPhotoComments() {
		return photoComments;
	}
}
