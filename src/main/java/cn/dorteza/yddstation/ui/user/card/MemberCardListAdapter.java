/*
 * Adapts the activity's card list into rows and opens the purchase screen for the tapped card. The
 * list is held by reference, so changes the activity makes to it show after notifyDataSetChanged.
 */
package cn.dorteza.yddstation.ui.user.card;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.model.entity.ApiUserinfoAnalyse;
import cn.dorteza.yddstation.model.entity.MemberCardEntity;
import cn.dorteza.yddstation.utils.DisplayManager;

import java.util.ArrayList;

/**
 * Member card rows (picture, name, points price); a tap opens the exchange/purchase screen with
 * the card and the member's points.
 */
class MemberCardListAdapter extends BaseAdapter {
	private final MemberCardListActivity activity;
	private final ArrayList<MemberCardEntity> cards;

	MemberCardListAdapter(MemberCardListActivity activity, ArrayList<MemberCardEntity> cards) {
		this.activity = activity;
		this.cards = cards;
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Rows are recycled, so the picture, texts and click listener are set again for every
		// position.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_member_card, parent, false);
		}
		final MemberCardEntity card = cards.get(position);
		DisplayManager.display(card.getPhotopath(), (ImageView) view.findViewById(R.id.cardItemImage));
		((TextView) view.findViewById(R.id.cardItemName)).setText(card.getName());
		((TextView) view.findViewById(R.id.cardItemPoints)).setText(card.getPoint() + "积分");
		// The final card is captured per row, so a tap opens the card the row now shows.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored user info is read at tap time, so the points passed are the latest
				// saved; missing info sends 0.
				ApiUserinfoAnalyse info = (ApiUserinfoAnalyse) YddSharePreference.getContent(activity,
						"userinfo", ApiUserinfoAnalyse.class);
				Intent intent = new Intent(activity, MemberCardSelectPayActivity.class);
				// The card travels as an intent extra, so MemberCardEntity must be Serializable or
				// Parcelable for this putExtra call to compile.
				intent.putExtra("cn.dorteza.yddstation.membercard", card);
				intent.putExtra("cn.dorteza.yddstation.mark", info == null ? 0 : info.getPointsTotal());
				activity.startActivity(intent);
			}
		});
		return view;
	}
}
