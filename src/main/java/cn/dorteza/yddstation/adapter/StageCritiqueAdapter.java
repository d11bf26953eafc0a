/*
 * Shows a list of reviews, each with a rounded satisfaction score, reviewer name, date, text and
 * up to five thumbnails. The constructor fixes the list and one set of image display options
 * shared by every row. getView fills a recycled row, then attaches click listeners that capture
 * the row's position and holder: one toggles long text between a 60-character excerpt and the full
 * text, and one per thumbnail opens DisplayHotelImgsActivity at the tapped image. The context must
 * be a BaseActivity, whose imageLoader is used, and an Activity, for the transition; the row
 * layout's image strip must hold five ImageView children.
 */
package cn.dorteza.yddstation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.entity.HotelImage;
import cn.dorteza.yddstation.model.ReviewEntity;
import cn.dorteza.yddstation.ui.station.DisplayHotelImgsActivity;
import cn.dorteza.yddstation.utils.StringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 点评列表的适配器
 * 
 */
public class StageCritiqueAdapter extends BaseAdapter {

	/**
	 * A null list passed to the constructor is replaced by an empty one, so getCount then reports
	 * 0.
	 */
	private ArrayList<ReviewEntity> stageCritiqueList;
	private LayoutInflater mInflater;
	public Context mContext;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;
	/**
	 * One flag for the whole adapter, not one per row. Every click on any long review flips it;
	 * the text the row is showing decides whether the click expands or collapses it.
	 */
	private boolean spreadContractFlg = true;

	/**
	 * Sets no fields; the list, inflater and options are only set by the other constructor.
	 */
	public StageCritiqueAdapter() {
		super();
	}

	public StageCritiqueAdapter(ArrayList<ReviewEntity> reviews,
			ImageLoadingListener animateFirstListener, Context context) {
		mContext = context;
		stageCritiqueList = reviews;
		this.animateFirstListener = animateFirstListener;
		if (stageCritiqueList == null) {
			stageCritiqueList = new ArrayList<ReviewEntity>();
		}
		mInflater = LayoutInflater.from(context);

		// Every row's images show the default hotel icon while loading, for an empty URI and on
		// failure; resetting before loading keeps a recycled ImageView from flashing its previous
		// picture, and RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_hotel_icon)
				.showImageForEmptyUri(R.drawable.default_hotel_icon)
				.showImageOnFail(R.drawable.default_hotel_icon)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public int getCount() {
		return stageCritiqueList.size();
	}

	public Object getItem(int position) {
		return stageCritiqueList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.stage_critique_list_item, null);
			holder = new ViewHolder();
			holder.item_degree_of_satisfaction = (TextView) convertView
					.findViewById(R.id.item_degree_of_satisfaction);
			holder.item_critique_content = (TextView) convertView
					.findViewById(R.id.item_critique_content);
			holder.item_customer_name = (TextView) convertView
					.findViewById(R.id.item_customer_name);
			holder.item_date = (TextView) convertView
					.findViewById(R.id.item_date);
			holder.cmt_btm_img1 = (ImageView) convertView
					.findViewById(R.id.cmt_btm_img1);
			holder.cmt_btm_img2 = (ImageView) convertView
					.findViewById(R.id.cmt_btm_img2);
			holder.cmt_btm_img3 = (ImageView) convertView
					.findViewById(R.id.cmt_btm_img3);

			holder.cmt_item_parent = (RelativeLayout) convertView
					.findViewById(R.id.cmt_item_parent);

			holder.cmt_btm_img4 = (ImageView) convertView
					.findViewById(R.id.cmt_btm_img4);
			holder.cmt_btm_img5 = (ImageView) convertView
					.findViewById(R.id.cmt_btm_img5);
			holder.sta_imgs_layout = (LinearLayout) convertView
					.findViewById(R.id.sta_imgs_layout);
			holder.stage_critique_arrow = (ImageView) convertView
					.findViewById(R.id.stage_critique_arrow);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any exception while binding is printed and the row is returned partly filled rather than
		// failing the whole list.
		try {

			// 设置满意度
			if (!"".equals(stageCritiqueList.get(position).getRatio())) {

				// A ratio that is not the empty string shows the standard score rounded, e.g. 4.6
				// becomes "5"; a null ratio also passes the check and takes this branch.
				String strDegree = String.valueOf(Math.round(stageCritiqueList
						.get(position).getStandardScore()));
				holder.item_degree_of_satisfaction.setText("满意度："
						+ strDegree);
			} else {
				holder.item_degree_of_satisfaction.setText("满意度：" + 0);
			}
			// 设置用户名
			if (!"".equals(stageCritiqueList.get(position).getName())) {

				holder.item_customer_name.setText("旅友："
						+ stageCritiqueList.get(position).getName());
			} else {
				holder.item_customer_name.setText("");
			}
			// 设置点评时间
			if (stageCritiqueList.get(position).getCreatetime() != null
					&& !"".equals(stageCritiqueList.get(position)
							.getCreatetime())) {
				holder.item_date.setText(stageCritiqueList.get(position)
						.getCreatetime());
			} else {
				holder.item_date.setText("");
			}
			// 设置点评内容
			if (!"".equals(stageCritiqueList.get(position).getDescription())
					&& stageCritiqueList.get(position).getDescription() != null) {

				// HTML tags are stripped before measuring, so the 60-character limit counts
				// visible text only.
				String strDescription = StringUtils
						.removeHTMLTag(stageCritiqueList.get(position)
								.getDescription());

				// Text over 60 characters shows its first 60 plus "......" and the expand arrow;
				// e.g. 75 characters show 60 and the arrow, while 60 or fewer show in full with
				// the arrow hidden.
				if (strDescription.length() > 60) {
					String strCritique = strDescription.substring(0, 60);
					holder.item_critique_content.setText("点评：" + strCritique
							+ "......");
					holder.item_critique_content.setVisibility(View.VISIBLE);
					holder.stage_critique_arrow
							.setImageResource(R.drawable.spread);
					holder.stage_critique_arrow.setVisibility(View.VISIBLE);
				} else {
					holder.item_critique_content.setText("点评：" + strDescription);
					holder.item_critique_content.setVisibility(View.VISIBLE);
					holder.stage_critique_arrow.setVisibility(View.GONE);
				}
			} else {
				holder.item_critique_content.setVisibility(View.GONE);
				holder.stage_critique_arrow.setVisibility(View.GONE);
			}

			// A final copy of the holder is needed for the anonymous listener; the listener is
			// replaced on every bind, so it always refers to the current position.
			final ViewHolder clickHolder = holder;
			holder.cmt_item_parent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						String strCritiqueContent = clickHolder.item_critique_content
								.getText().toString();
						// "点评：" is 3 characters, so only text longer than 63 after trimming counts
						// as long; a collapsed excerpt is 3 + 60 + 6 = 69 characters and
						// qualifies, as does any full long text.
						if (!"".equals(strCritiqueContent)
								&& strCritiqueContent.trim().length() > 60 + "点评：".length()) {
							String strDescription = StringUtils
									.removeHTMLTag(stageCritiqueList
											.get(position).getDescription());
							// Text that differs from the full description is the excerpt, so the
							// click expands it and shows the shrink arrow; text equal to it is
							// collapsed back to 60 characters with the spread arrow.
							if (!strCritiqueContent.equals("点评：" + strDescription)) {
								spreadContractFlg = false;
								clickHolder.item_critique_content.setText("点评："
										+ strDescription);
								clickHolder.stage_critique_arrow
										.setImageResource(R.drawable.shrink);
							} else {
								spreadContractFlg = true;
								String strCritique = strDescription
										.substring(0, 60);
								clickHolder.item_critique_content
										.setText("点评：" + strCritique + "......");
								clickHolder.stage_critique_arrow
										.setImageResource(R.drawable.spread);
							}
							clickHolder.stage_critique_arrow
									.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();

					}
				}
			});

			final ArrayList<HotelImage> imgs = stageCritiqueList.get(position)
					.getImgs();
			// 设置点评图片
			if (imgs != null && imgs.size() > 0) {
				holder.sta_imgs_layout.setVisibility(View.VISIBLE);
				// Image i goes into child i of the strip, so the strip's children must cover every
				// index in imgs; a missing child makes iv null and the outer catch ends the bind.
				for (int i = 0; i < imgs.size(); i++) {

					final int imgPosition = i;
					ImageView iv = (ImageView) holder.sta_imgs_layout
							.getChildAt(i);
					iv.setVisibility(View.VISIBLE);
					((BaseActivity) mContext).imageLoader.displayImage(
							stageCritiqueList.get(position).getImgs().get(i)
									.getImgSrc_m(), iv, options,
							animateFirstListener);

					// Opens the image viewer with a fixed title, the row's whole image list and
					// the tapped index, then plays the left slide transition; the cast needs
					// mContext to be an Activity.
					iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (imgs != null && imgs.size() > 0) {
								Intent intent = new Intent(mContext,
										DisplayHotelImgsActivity.class);

								intent.putExtra("stage.name", "驿站点评图片浏览");
								intent.putExtra("stage.all.image.list", imgs);
								intent.putExtra("cn.dorteza.yddstation.imgindex",
										imgPosition);
								mContext.startActivity(intent);

								((Activity) mContext).overridePendingTransition(
										R.anim.left_in, R.anim.left_out);
							}

						}
					});

				}

				// 隐藏未使用的图片位（共5个）
				int nouserCount = 5 - imgs.size();

				if (nouserCount > 0) {
					for (int j = 0; j < nouserCount; j++) {

						((ImageView) holder.sta_imgs_layout
								.getChildAt(4 - j))
								.setVisibility(View.GONE);
					}
				}
			} else {
				// With no images the whole strip is hidden, so slots from a previous review in a
				// recycled row are not seen.
				holder.sta_imgs_layout.setVisibility(View.GONE);
			}
		} catch (Exception e) {

			// After printing the exception a garbage collection is requested before returning the
			// row.
			e.printStackTrace();
			System.gc();

		}
		return convertView;
	}

	/**
	 * Caches a row's views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView cmt_btm_img1;
		ImageView cmt_btm_img2;
		ImageView cmt_btm_img3;
		ImageView cmt_btm_img4;
		ImageView cmt_btm_img5;

		TextView item_degree_of_satisfaction;// 满意度
		TextView item_critique_content;// 点评
		TextView item_customer_name;
		TextView item_date;

		ImageView stage_critique_arrow;

		LinearLayout sta_imgs_layout;

		RelativeLayout cmt_item_parent;
	}
}
