/*
 * Binds ApiPhotoComment entries to photo_comment_item rows: the commenter's avatar and name, a
 * relative creation time and the comment text. context and getT() come from LBaseAdapter, which
 * supplies the inflater context and the comment list.
 */
package cn.dorteza.yddstation.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.ApiPhotoComment;
import cn.dorteza.yddstation.utils.DisplayManager;
import cn.dorteza.yddstation.utils.TimeUtil;

import java.util.List;

public class PhotoCommentAdapter extends  LBaseAdapter<List<ApiPhotoComment>>{
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			// Passing parent with false takes layout params from the list without attaching the
			// row; attaching is left to the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_comment_item, parent, false);
			viewHolder = new ViewHolder();
			
			viewHolder.img_comment_user_photo = (ImageView)convertView.findViewById(R.id.img_comment_user_photo);
			viewHolder.txt_user_name = (TextView)convertView.findViewById(R.id.txt_user_name);
			viewHolder.txt_crate_time = (TextView)convertView.findViewById(R.id.txt_crate_time);
			viewHolder.txt_comment_content = (TextView)convertView.findViewById(R.id.txt_comment_content);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ApiPhotoComment photoComment = getT().get(position);
		// getApiUser() must not be null. A null or empty avatar path cancels any pending load and
		// shows default_hotel_icon, as a fresh row does.
		DisplayManager.display(photoComment.getApiUser().getPhotopath_m(), viewHolder.img_comment_user_photo);
		viewHolder.txt_user_name.setText(photoComment.getApiUser().getName());
		// Creation time is shown as the delta TimeUtil.getTimeDelta returns, not as a raw date.
		viewHolder.txt_crate_time.setText(TimeUtil.getTimeDelta(photoComment.getCreatetime()));
		// Comments without text show the "<图片>" placeholder, so image-only comments still get a
		// content line and recycled rows never keep old text.
		if (!TextUtils.isEmpty(photoComment.getContent())) {
			viewHolder.txt_comment_content.setText(photoComment.getContent());
		}else{
			viewHolder.txt_comment_content.setText("<图片>");
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView img_comment_user_photo;
		TextView txt_user_name,txt_crate_time,txt_comment_content;
	}
}
