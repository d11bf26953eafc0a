/*
 * Shows the help center as a list of eight question-and-answer entries. onCreate sets up the
 * toolbar, builds the entries from paired string resources into assistCenterList, and hands that
 * list to an AssistCenterAdapter bound to the ListView. The back key closes the screen through
 * whenFinish.
 */
package cn.dorteza.yddstation.ui.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.AssistCenterAdapter;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.entity.AssistCenterEntity;
import cn.dorteza.yddstation.widget.Toolbar;

import java.util.ArrayList;

/**
 * 帮助中心
 * 
 */
public class AssistCenter extends BaseActivity {
	private ListView assist_center_listview; // 帮助中心的listview
	private AssistCenterAdapter adapter = null; // 适配器
	/**
	 * Starts empty, so the loop in onCreate fills it from scratch. The adapter is given this same
	 * list object.
	 */
	private ArrayList<AssistCenterEntity> assistCenterList = new ArrayList<AssistCenterEntity>(); // 存放帮助中心的列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assist_center);
		mContext = this;
		Toolbar toolbar = Toolbar.create(mContext);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(false);
		toolbar.back();
		toolbar.setTitleText("帮助中心");
		assist_center_listview = (ListView) findViewById(R.id.assist_center_listview);
		// 设置条数
		int listSize = assistCenterList.size();
		// Each pass picks the resource pair from the current size and then re-reads the size, so
		// the loop ends after eight appends. Entry n takes text(2n+1) as its title and text(2n+2)
		// as its body; for example, at size 3 it adds text07 and text08.
		while (listSize != 8) {
			AssistCenterEntity assistCenterEntity = new AssistCenterEntity();
			if (listSize == 0) {
				assistCenterEntity.setHelpTitle(getAssCenterText(R.string.assist_center_text01));
				assistCenterEntity.setHelpCenter(getAssCenterText(R.string.assist_center_text02));
			} else if (listSize == 1) {
				assistCenterEntity.setHelpTitle(getAssCenterText(R.string.assist_center_text03));
				assistCenterEntity.setHelpCenter(getAssCenterText(R.string.assist_center_text04));
			} else if (listSize == 2) {
				assistCenterEntity.setHelpTitle(getAssCenterText(R.string.assist_center_text05));
				assistCenterEntity.setHelpCenter(getAssCenterText(R.string.assist_center_text06));
			} else if (listSize == 3) {
				assistCenterEntity.setHelpTitle(getAssCenterText(R.string.assist_center_text07));
				assistCenterEntity.setHelpCenter(getAssCenterText(R.string.assist_center_text08));
			}else if (listSize == 4) {
				assistCenterEntity.setHelpTitle(getAssCenterText(R.string.assist_center_text09));
				assistCenterEntity.setHelpCenter(getAssCenterText(R.string.assist_center_text10));
			}else if (listSize == 5) {
				assistCenterEntity.setHelpTitle(getAssCenterText(R.string.assist_center_text11));
				assistCenterEntity.setHelpCenter(getAssCenterText(R.string.assist_center_text12));
			}else if (listSize == 6) {
				assistCenterEntity.setHelpTitle(getAssCenterText(R.string.assist_center_text13));
				assistCenterEntity.setHelpCenter(getAssCenterText(R.string.assist_center_text14));
			}else if (listSize == 7) {
				assistCenterEntity.setHelpTitle(getAssCenterText(R.string.assist_center_text15));
				assistCenterEntity.setHelpCenter(getAssCenterText(R.string.assist_center_text16));
			}
			assistCenterList.add(assistCenterEntity);
			listSize = assistCenterList.size();
		}
		// The adapter is built and attached only once per activity instance.
		if (adapter == null) {
			adapter = new AssistCenterAdapter(assistCenterList, this);
			assist_center_listview.setAdapter(adapter);
		}
	}

	/**
	 * Looks up a string resource id through the activity's resources.
	 */
	private String getAssCenterText(int id) {
		return getResources().getString(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) finishes the screen and runs whenFinish, so
		// repeats from a held key are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			whenFinish();
		}
		// Every key, back included, returns false here and is not passed on to the superclass
		// handler.
		return false;
	}

}
