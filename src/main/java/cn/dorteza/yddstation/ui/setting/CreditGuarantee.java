/*
 * A static screen that inflates the credit_guarantee layout and adds a toolbar with only a back
 * button and its title. mContext must be set before Toolbar.create receives it.
 */
package cn.dorteza.yddstation.ui.setting;

import android.os.Bundle;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.widget.Toolbar;

/**
 * 诚信保证: the promise text shown from the settings screen.
 */
public class CreditGuarantee extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_guarantee);
		mContext = this;
		Toolbar toolbar = Toolbar.create(mContext);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(false);
		toolbar.back();
		toolbar.setTitleText("诚信保证");
	}
}
