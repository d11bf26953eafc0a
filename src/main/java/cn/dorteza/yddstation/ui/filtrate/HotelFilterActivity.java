/*
 * Builds a two-pane hotel filter: a group list of tag types plus a fixed distance group, and a
 * detail list of each group's choices, each group led by a "不限" item. The tag data comes from the
 * intent or from a "hotel/getHotelTypes" request whose callback receives this activity. Selection
 * lives in two maps: selectedFlags, keyed by item id, and selectedCounts, keyed by group id. These
 * maps are filled from saved preferences before the adapters are built. Confirm writes the
 * keyword, the distance index and the chosen tag ids back to preferences, and reset clears them.
 */
package cn.dorteza.yddstation.ui.filtrate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.TagDetailAdapter;
import cn.dorteza.yddstation.adapter.TagGroupAdapter;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.HotelSystemTag;
import cn.dorteza.yddstation.model.HotelTypesEntity;
import cn.dorteza.yddstation.model.entity.HotelTagItem;
import cn.dorteza.yddstation.network.HttpClient;
import cn.dorteza.yddstation.ui.pay.CouponCodeWatcher;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 酒店筛选页
 */
public class HotelFilterActivity extends BaseActivity
{
	LoadView loadingDialog;
	ImageView clearImage;

	HotelTypesEntity hotelTypes;
	ArrayList<HotelTagItem> groupItems;
	ArrayList<HotelTagItem> detailItems;
	/**
	 * Child items per group id, with the "不限" item first. A group with no children in the tag map
	 * has no entry here.
	 */
	Map<String, ArrayList<HotelTagItem>> detailItemsByGroup;
	/**
	 * Every detail item by its tag id, used to find an item's group from a bare id.
	 */
	Map<String, HotelTagItem> itemsByKey;

	TagGroupAdapter groupAdapter;
	TagDetailAdapter detailAdapter;
	
	/**
	 * Id of the group whose children fill detailItems. It stays null when the server sends no tag
	 * types.
	 */
	String selectedGroup;
	/**
	 * Holds only true values, so a key's presence means the item is checked.
	 */
	Map<String, Boolean> selectedFlags;
	/**
	 * Count of checked items per group id. A group that is absent counts as none.
	 */
	Map<String, Integer> selectedCounts;

	/**
	 * Label at index i becomes item "Distance_i", so the saved distance is an index into this
	 * array.
	 */
	private String[] distanceLabels;

	private EditText keywordEdit;
	private ListView groupList;
	private ListView detailList;
	private Button confirmButton;
	private Button resetButton;

	private RelativeLayout contentLayout;

	/**
	 * 清除指定分组下的所有选中项
	 */
	static void clearGroupSelection(HotelFilterActivity activity, String parentId)
	{
		// The keys are collected first and removed afterwards, because removing during the keySet
		// loop would throw ConcurrentModificationException.
		ArrayList<String> keys = new ArrayList<String>();
		for (String key : activity.selectedFlags.keySet())
		{
			HotelTagItem item = activity.itemsByKey.get(key);
			// The group's own "不限" key has the same parentId and is removed as well. Unknown keys
			// are skipped, and selectedCounts is left unchanged.
			if (item != null && item.getParentId().equals(parentId))
			{
				keys.add(key);
			}
		}
		for (String key : keys)
		{
			activity.selectedFlags.remove(key);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_hotel_filter);
		context = this;
		
		Toolbar titleBar = Toolbar.create(this);
		titleBar.isShowLeft(true);
		titleBar.isShowRight(false);
		titleBar.setTitleText(R.string.filter_title);
		titleBar.back();

		loadingDialog = LoadView.create(this);
		loadingDialog.onLoad();

		contentLayout = (RelativeLayout) findViewById(R.id.rl_hotel_filter_layout);
		// Kept hidden until populateTags has built the lists.
		contentLayout.setVisibility(View.GONE);
		
		groupList = (ListView) findViewById(R.id.lv_hotel_filter_group);
		detailList = (ListView) findViewById(R.id.lv_hotel_filter_detail);
		
		confirmButton = (Button) findViewById(R.id.btn_hotel_filter_confirm);
		resetButton = (Button) findViewById(R.id.btn_hotel_filter_reset);
		
		confirmButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);

		keywordEdit = (EditText) findViewById(R.id.et_hotel_filter_search_keyword);
		clearImage = (ImageView) findViewById(R.id.iv_hotel_filter_clear);
		clearImage.setOnClickListener(this);

		keywordEdit.addTextChangedListener(new CouponCodeWatcher(clearImage));
		
		selectedFlags = new HashMap<String, Boolean>();
		selectedCounts = new HashMap<String, Integer>();

		groupItems = new ArrayList<HotelTagItem>();
		detailItems = new ArrayList<HotelTagItem>();
		detailItemsByGroup = new HashMap<String, ArrayList<HotelTagItem>>();
		itemsByKey = new HashMap<String, HotelTagItem>();
		distanceLabels = getResources().getStringArray(R.array.hotel_distances);

		hotelTypes = (HotelTypesEntity) getIntent().getSerializableExtra(
				"cn.dorteza.yddstation.hotelTypeEntity");
		
		if(hotelTypes != null)
		{
			// Types passed in the intent skip the network request entirely.
			populateTags();
		}
		else
		{
            HttpClient client = new HttpClient();
            Map<String, String> params = new HashMap<String, String>();
            client.request(ApiSignatureUtil.getHotelAPIUrl(
                            params, "hotel/getHotelTypes"),
                    new TypesLoadCallback(this));
		}
	}

	void populateTags()
	{
		if (hotelTypes != null)
		{
			ArrayList<HotelSystemTag> tags = hotelTypes.getHotelTagTypes();
			Map<String, ArrayList<HotelSystemTag>> tagMap = hotelTypes
					.getHotelSystemTagMap();

			for (HotelSystemTag tag : tags)
			{
				HotelTagItem item = new HotelTagItem();
				item.setTagId(tag.getTagId());
				item.setName(tag.getTagName());
				item.setMultipleChoice(true);
				groupItems.add(item);
				// A tag type with no entry in the tag map still shows as a group, but it has no
				// detail list.
				if (tagMap.containsKey(tag.getTagId()))
				{
					ArrayList<HotelTagItem> subItems = new ArrayList<HotelTagItem>();
					// 添加不限项
					HotelTagItem tagItem = new HotelTagItem();
					// For tag "12" this gives "Default_12", which starts out checked.
					tagItem.setTagId("Default_" + tag.getTagId());
					tagItem.setName("不限");
					tagItem.setParentId(tag.getTagId());
					tagItem.setMultipleChoice(false);
					tagItem.setNoLimit(true);
					subItems.add(tagItem);

					selectedFlags.put(tagItem.getTagId(), true);
					itemsByKey.put(tagItem.getTagId(), tagItem);

					ArrayList<HotelSystemTag> subTags = tagMap.get(tag
							.getTagId());
					for (HotelSystemTag subTag : subTags)
					{
						HotelTagItem subItem = new HotelTagItem();
						subItem.setTagId(subTag.getTagId());
						subItem.setName(subTag.getTagName());
						subItem.setParentId(subTag.getParentTagId());
						subItem.setMultipleChoice(true);
						subItems.add(subItem);
						itemsByKey.put(subItem.getTagId(), subItem);
					}

					if (subItems.size() > 0)
						detailItemsByGroup.put(tag.getTagId(), subItems);
				}
			}

			// 添加距离
			HotelTagItem parentPos = new HotelTagItem();
			// The fixed id "0000" is what restoreSelection, reset and saveSelection look for.
			parentPos.setTagId("0000");
			if(YddStationApplicaotion.nearable) {
				parentPos.setName("距离(你的位置)");
			}else{
				parentPos.setName("距离(市中心)");	
			}
			parentPos.setMultipleChoice(false);
			groupItems.add(parentPos);

			ArrayList<HotelTagItem> subItems = new ArrayList<HotelTagItem>();
			// 添加不限项
			HotelTagItem tagItem = new HotelTagItem();
			tagItem.setTagId("Default_0000");
			tagItem.setName("不限");
			tagItem.setParentId("0000");
			tagItem.setMultipleChoice(false);
			tagItem.setNoLimit(true);

			subItems.add(tagItem);
			selectedFlags.put(tagItem.getTagId(), true);
			itemsByKey.put(tagItem.getTagId(), tagItem);

			for (int i = 0; i < distanceLabels.length; i++)
			{
				String distance = distanceLabels[i];
				HotelTagItem item = new HotelTagItem();
				// The label at index 2 gets id "Distance_2". saveSelection strips the prefix and
				// stores "2".
				item.setTagId("Distance_" + String.valueOf(i));
				item.setName(distance);
				item.setParentId(parentPos.getTagId());
				item.setMultipleChoice(false);
				subItems.add(item);
				itemsByKey.put(item.getTagId(), item);
			}
			detailItemsByGroup.put("0000", subItems);

			// 设置默认选中项和数据来源
			if (tags != null && tags.size() > 0)
			{
				// The first server group is shown at start. The distance group is never the
				// initial one.
				selectedGroup = tags.get(0).getTagId();
				detailItems.clear();
				ArrayList<HotelTagItem> firstItems = detailItemsByGroup.get(selectedGroup);
				if (firstItems != null)
				{
					detailItems.addAll(firstItems);
				}
			}

			// Runs before the adapters are created, so the first render already shows the saved
			// state.
			restoreSelection();
			
			detailList.setOnItemClickListener(new DetailItemClickListener(
					this));

			detailAdapter = new TagDetailAdapter(context,
					selectedFlags, detailItems);
			detailList.setAdapter(detailAdapter);
			
			groupAdapter = new TagGroupAdapter(context,
					selectedCounts, selectedGroup, groupItems);

			groupList.setAdapter(groupAdapter);
			groupList
					.setOnItemClickListener(new GroupItemClickListener(this));


			String keyword = YddSharePreference.getConditionKey(context);
			if(!TextUtils.isEmpty(keyword)) {
                keywordEdit.setText(keyword);
			}
			
			contentLayout.setVisibility(View.VISIBLE);
			loadingDialog.onloadFinish();
		}
	}

	/**
	 * 恢复选中数据
	 */
	private void restoreSelection() {
		// 当前距离
		String distance = YddSharePreference.getConditionDistance(context);
		// A saved index such as "2" checks "Distance_2" and counts one for group "0000". Any value
		// other than "6" is treated as an index.
		if (!"6".equals(distance)) {
			selectedFlags.put("Distance_"
					+ distance, true);
			selectedCounts.put("0000", 1);
			// 去除“不限”
			selectedFlags.remove("Default_0000");
		} else {
			selectedFlags.put("Default_0000", true);
		}
		
		String tags = YddSharePreference.getHotelTags(context);
		if(!TextUtils.isEmpty(tags)) {
			// "5;9;" splits to ["5","9"] because trailing empty strings are dropped. Ids that are
			// unknown or belong to 不限 items are ignored. A repeated id adds to its group's count
			// again.
			String[] tagIds = tags.split(";");
			for(String tagId : tagIds) {
				HotelTagItem item = itemsByKey.get(tagId);
				if(item != null && !item.isNoLimit()) {
					selectedFlags.put(item.getTagId(), true);
					Integer count = selectedCounts.get(item.getParentId());
					if(count ==null) {
					    count = 0;
					}
					count++;
					selectedCounts.put(item.getParentId(), count);
					// 去除“不限”
					selectedFlags.remove("Default_"+item.getParentId());
				}
			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		
		switch (v.getId())
		{
			case R.id.iv_hotel_filter_clear:// 清空关键字
				keywordEdit.setText("");
				// The refresh flag is set here at once, even if the page is later left without
				// confirming.
				YddSharePreference.putConditionRefresh(context,
						true);
				break;
	
			case R.id.btn_hotel_filter_confirm:// 确定
				// The selection must be saved before the page closes.
				saveSelection();
			    finish();
			    whenFinish();
				break;
	
			case R.id.btn_hotel_filter_reset:// 重置
				keywordEdit.setText("");
				// 选择数据 
				selectedFlags.clear();
				selectedCounts.clear();
				
				for (HotelSystemTag tag : hotelTypes.getHotelTagTypes())
				{
					// 添加不限项
					String tagId = "Default_" +tag.getTagId();
					selectedFlags.put(tagId, true);
				}
				selectedFlags.put(
						"Default_0000", true);

				// The saved filter is cleared right away, not on confirm.
				YddSharePreference.putConditionKey(context, "");
				YddSharePreference.putConditionDistance(context, "6");
				YddSharePreference.putHotelTags(context, "");
				YddSharePreference.putConditionRefresh(context,
						true);

				groupAdapter.setSelectedGroup(selectedGroup);
				groupAdapter.notifyDataSetChanged();
				detailAdapter.notifyDataSetChanged();
				break;
	
			default:
				break;
		}
	}

	/**
	 * 保存选择信息
	 */
	private void saveSelection()
	{
		String keyword = keywordEdit.getText().toString().trim();
			YddSharePreference.putConditionKey(context, keyword);
		final ArrayList<String> selected = new ArrayList<String>();
		// Tags are saved in HashMap iteration order, not in screen order.
		Iterator<String> keys = selectedFlags.keySet().iterator();
		while (keys.hasNext())
		{
			String key = keys.next();

			// Distance keys go to the distance cache, not to the tag list. "Default_0000" resets
			// the cached distance to "6" (不限).
			if (key.contains("Distance_"))
			{
				String tagId = new String(key).replace(
						"Distance_", "");
			
				YddSharePreference.putConditionDistance(context, tagId);
				continue;
			} else if (key.equals("Default_0000"))
			{
				YddSharePreference.putConditionDistance(context, "6");
				continue;
			}

			// Only real tag ids remain. For example, flags {"5","Default_3","Distance_1"} save
			// distance "1" and tags "5;".
			if(!key.contains("Default_")) {
				selected.add(key);
			}
		}

		// Each id gets a trailing ';', and an empty selection saves "".
		StringBuffer sb = new StringBuffer();
		for(String key : selected) {
			sb.append(key).append(";");
		}

		YddSharePreference.putHotelTags(context, sb.toString());
		YddSharePreference.putConditionRefresh(context, true);
	}

}
