/*
 * Serializable member card that can be built empty or from a JSONObject reply, with getters for
 * most fields. The JSON constructor reads each scalar with an opt accessor. It converts the
 * memberCardRights array into MebCardRightEntity objects with Gson.
 */
package cn.dorteza.yddstation.model.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class MemberCardEntity implements Serializable {

    private static final long serialVersionUID = -9130987508675659642L;

	private int cardTypeId;
	private String name;
	private int price;
	private int point;
	private String photopath;
	private String createDatetime;
	// 会员等级
	private int level;
	private String description;
	// 权益
	private ArrayList<MebCardRightEntity> memberCardRights;
	// 是否已经拥有
	private boolean owner;

	/**
	 * Leaves numbers at 0, strings and the rights list null, and owner false.
	 */
	public MemberCardEntity() {
	}

	/** A card as the member-card replies give it. */
	public MemberCardEntity(JSONObject json) {
		// The opt accessors never throw on a missing key: they give 0 for ints, an empty string
		// for strings and false for owner.
		cardTypeId = json.optInt("cardTypeId");
		name = json.optString("name");
		price = json.optInt("price");
		point = json.optInt("point");
		photopath = json.optString("photopath");
		createDatetime = json.optString("createDatetime");
		level = json.optInt("level");
		description = json.optString("description");
		owner = json.optBoolean("owner");
		JSONArray rights = json.optJSONArray("memberCardRights");
		// Without the array, memberCardRights stays null. Otherwise the array is turned back into
		// text and parsed by Gson. The anonymous TypeToken subclass keeps the generic
		// ArrayList<MebCardRightEntity> type.
		if (rights != null) {
			memberCardRights = new Gson().fromJson(rights.toString(),
					new TypeToken<ArrayList<MebCardRightEntity>>() {
					}.getType());
		}
	}
	
	public final int getCardTypeId() {
		return cardTypeId;
	}

	public final String getName() {
		return name;
	}

	public final int getPrice() {
		return price;
	}

	public final int getPoint() {
		return point;
	}

	public final String getPhotopath() {
		return photopath;
	}

	public final int getLevel() {
		return level;
	}

	public final ArrayList<MebCardRightEntity> getMemberCardRights() {
		return memberCardRights;
	}

	public final boolean isOwner() {
		return owner;
	}
}
