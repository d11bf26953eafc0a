/*
 * Builds a location picker from business-zone, district and scenic-spot lists, taken from the
 * intent or fetched by placeId with a callback that receives this activity. Each non-empty list
 * becomes a group with a "不限" item and children whose ids are "<group>_<id>". Only one location is
 * kept across all groups. The saved id is matched back against the built items to restore the
 * check marks. The static helpers take the activity explicitly and change its selection maps, or
 * write the choice to preferences and close the page.
 */
package cn.dorteza.yddstation.ui.filtrate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.TagDetailAdapter;
import cn.dorteza.yddstation.adapter.TagGroupAdapter;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.HotelPositionEntity;
import cn.dorteza.yddstation.model.IdValueBean;
import cn.dorteza.yddstation.model.entity.HotelTagItem;
import cn.dorteza.yddstation.network.HttpClient;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 位置筛选页
 */
public class HotelPositionActivity extends BaseActivity
{
	LoadView loadingDialog;

	HotelPositionEntity positionEntity;
	ArrayList<HotelTagItem> groupItems;
	ArrayList<HotelTagItem> detailItems;
	Map<String, ArrayList<HotelTagItem>> detailItemsByGroup;
	/**
	 * Item ids to items. restoreSelection uses it to test whether a saved id exists in a group.
	 */
	private Map<String, HotelTagItem> itemsByKey;

	TagGroupAdapter groupAdapter;
	TagDetailAdapter detailAdapter;

	String selectedGroup;
	/**
	 * Presence of a key means the item is checked. Values are only ever true.
	 */
	Map<String, Boolean> selectedFlags;
	Map<String, Integer> selectedCounts;

	private ListView groupList;
	private ListView detailList;

	private RelativeLayout contentLayout;

	/**
	 * Sent as "placeId" only when the positions have to be fetched.
	 */
	private String placeId;

	/**
	 * 单选某项并刷新列表
	 */
	static void selectSingleItem(HotelPositionActivity activity, HotelTagItem item)
	{
		// Everything is cleared and all three "不限" defaults are put back, even for groups that
		// were not built. This way a choice in one group unchecks the others.
		activity.selectedCounts.clear();
		activity.selectedFlags.clear();
		activity.selectedFlags.put("Default_ZONE", true);
		activity.selectedFlags.put("Default_DIST", true);
		activity.selectedFlags.put("Default_SPOT", true);
		String parentId = item.getParentId();
		// Picking a "不限" item leaves just the defaults. A multiple-choice item would end up
		// unchecked here, but addGroup always passes false, so every child is single-choice.
		if (item.isNoLimit()) {
			activity.selectedCounts.remove(parentId);
		} else if (!item.isMultipleChoice()) {
			activity.selectedCounts.put(parentId, 1);
			// 去除“不限”
			activity.selectedFlags.remove("Default_" + parentId);
			activity.selectedFlags.put(item.getTagId(), true);
		}
		activity.groupAdapter.setSelectedGroup(activity.selectedGroup);
		activity.detailAdapter.notifyDataSetChanged();
		activity.groupAdapter.notifyDataSetChanged();
	}

	/**
	 * 保存位置选择并关闭页面
	 */
	static void saveSelectionAndFinish(HotelPositionActivity activity, HotelTagItem item)
	{
		// One position id is kept, in the key the hotel lists send as zoneid (the server matches
		// zone, district and spot ids there); the prefix is stripped: "DIST_305" saves "305".
		YddSharePreference.putConditionBsId(activity.context, "-1");
		String tagId = item.getTagId();
		if (!tagId.contains("Default_")) {
			YddSharePreference.putConditionBsId(activity.context, tagId.substring(tagId.indexOf('_') + 1));
		}
		// The name is saved in every case, so a "不限" pick stores "不限".
		YddSharePreference.putConditionBsName(activity.context, item.getName());
		YddSharePreference.putConditionRefresh(activity.context, true);
		activity.finish();
		activity.whenFinish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_hotel_position);
		context = this;

		Toolbar titleBar = Toolbar.create(this);
		titleBar.isShowLeft(true);
		titleBar.isShowRight(false);
		titleBar.setTitleText(R.string.position_title);
		titleBar.back();

		loadingDialog = LoadView.create(this);
		loadingDialog.onLoad();

		contentLayout = (RelativeLayout) findViewById(R.id.rl_hotel_position_layout);
		contentLayout.setVisibility(View.GONE);

		groupList = (ListView) findViewById(R.id.lv_hotel_position_group);
		detailList = (ListView) findViewById(R.id.lv_hotel_position_detail);
	

		selectedFlags = new HashMap<String, Boolean>();
		selectedCounts = new HashMap<String, Integer>();

		groupItems = new ArrayList<HotelTagItem>();
		detailItems = new ArrayList<HotelTagItem>();
		detailItemsByGroup = new HashMap<String, ArrayList<HotelTagItem>>();
		itemsByKey = new HashMap<String, HotelTagItem>();

		placeId = getIntent().getStringExtra("com.dorteza.placeId");
		positionEntity = (HotelPositionEntity) getIntent().getSerializableExtra("cn.dorteza.yddstation.hotelPositionEntity");
		if (positionEntity != null)
		{
			populateData();
		}
		else
		{
			HttpClient client = new HttpClient();
			Map<String, String> params = new HashMap<String, String>();
			params.put("placeId", placeId);
			client.request(ApiSignatureUtil.getHotelAPIUrl(
							params, "hotel/getHotelPositions"),
					new PositionLoadCallback(this));
		}
	}

	/**
	 * 填充数据
	 */
	void populateData()
	{
		if (positionEntity != null)
		{

			// 商圈
			ArrayList<IdValueBean> zoneBeans = positionEntity
					.getHotelZoneBean();
			// Empty or missing lists add no group, so groups appear in the order ZONE, DIST, SPOT
			// with gaps skipped.
			if (zoneBeans != null && zoneBeans.size() > 0) {
				addGroup(zoneBeans, "ZONE", "商业区", false);
			}

			// 区县
			ArrayList<IdValueBean> districtBeans = positionEntity
					.getHotelDistrictBean();
			if (districtBeans != null && districtBeans.size() > 0) {
				addGroup(districtBeans, "DIST", "行政区", false);
			}

			// 景点
			ArrayList<IdValueBean> spotBeans = positionEntity.getHotelSpotBean();
			if (spotBeans != null && spotBeans.size() > 0) {
				addGroup(spotBeans, "SPOT", "景点", false);
			}

			// 设置默认选中项和数据来源
			if (groupItems.size() > 0)
			{
				selectedGroup = groupItems.get(0).getTagId();
				detailItems.clear();
				// This is non-null because addGroup stores a list for every group it adds.
				detailItems.addAll(detailItemsByGroup.get(selectedGroup));
			}

			// The saved position id is restored in the group that lists it.
			restoreSelection("ZONE",
					YddSharePreference.getConditionBsId(context));
			// A saved "305" checks only groups that built "<group>_305". If several groups share
			// that id, each of them is checked.
			restoreSelection("DIST",
					YddSharePreference.getConditionBsId(context));
			restoreSelection("SPOT",
					YddSharePreference.getConditionBsId(context));
	
			detailList
					.setOnItemClickListener(new PositionDetailClickListener(
							this));

			detailAdapter = new TagDetailAdapter(context, selectedFlags,
					detailItems);
			detailList.setAdapter(detailAdapter);

			groupAdapter = new TagGroupAdapter(context,
					selectedCounts, selectedGroup, groupItems);

			groupList.setAdapter(groupAdapter);
			groupList
					.setOnItemClickListener(new PositionGroupClickListener(this));

			contentLayout.setVisibility(View.VISIBLE);
			loadingDialog.onloadFinish();
		}
	}

	private void addGroup(ArrayList<IdValueBean> beans, String groupId, String groupName, boolean multiple) {
		HotelTagItem group = new HotelTagItem();
		group.setTagId(groupId);
		group.setName(groupName);
		// The group row itself is always single-choice. The multiple argument applies only to its
		// children.
		group.setMultipleChoice(false);
		groupItems.add(group);

		ArrayList<HotelTagItem> subItems = new ArrayList<HotelTagItem>();
		// 添加不限项
		HotelTagItem tagItem = new HotelTagItem();
		tagItem.setTagId("Default_" + groupId);
		tagItem.setName("不限");
		tagItem.setParentId(groupId);
		tagItem.setMultipleChoice(false);
		tagItem.setNoLimit(true);
		subItems.add(tagItem);

		selectedFlags.put(tagItem.getTagId(), true);
		itemsByKey.put(tagItem.getTagId(), tagItem);

		for (IdValueBean bean : beans) {
			HotelTagItem item = new HotelTagItem();
			// Bean id 17 in "ZONE" becomes "ZONE_17". saveSelectionAndFinish keeps the text after
			// the first '_'.
			item.setTagId(groupId + "_" + bean.getId());
			item.setName(bean.getValue());
			item.setParentId(groupId);
			item.setMultipleChoice(multiple);
			subItems.add(item);
			itemsByKey.put(item.getTagId(), item);
		}
		detailItemsByGroup.put(groupId, subItems);
	}

	/**
	 * 恢复选中数据
	 */
	private void restoreSelection(String groupId, String id) {
		// A match checks that one item, counts 1 for the group and drops its "不限". Otherwise the
		// group's "不限" stays checked.
		if (itemsByKey.containsKey(groupId + "_" + id)) {
			selectedFlags.put(groupId + "_" + id, true);
			selectedCounts.put(groupId, 1);
			// 去除“不限”
			selectedFlags.remove("Default_" + groupId);
		} else {
			selectedFlags.put("Default_"
					+ groupId, true);
		}
	}
	
}
