/*
 * Lets the user pick how much of their points to spend, in whole units, and returns the chosen
 * amount. The point balance and any earlier amount arrive through the intent. Each whole unit
 * costs 100 points, so a balance of 250 allows at most 2. The confirm button validates the input
 * and then either clamps it to the balance or returns it as RESULT_OK with the deductMoney extra.
 */
package cn.dorteza.yddstation.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.widget.Toolbar;

/**
 * 选择使用的积分额度
 */
public class SelectPointActivity extends BaseActivity
{

	private TextView availablePointView;

	private TextView deductableMoneyView;

	EditText deductInput;

	TextView deductMoneyFenView;

	private Button confirmButton;

	/**
	 * Point balance; integer division by 100 gives the largest whole amount that can be deducted.
	 */
	int userPoint = 0;

	/**
	 * Chosen amount in whole units; it is seeded from the intent and overwritten on each confirm.
	 */
	int deductMoney = 0;

	/** 输入框监听器 **/
	private TextWatcher deductInputWatcher = new PointTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.act_select_point);
		userPoint = getIntent().getIntExtra("cn.dorteza.yddstation.userPointTotal", 0);
		deductMoney = getIntent().getIntExtra("cn.dorteza.yddstation.deductMoney", 0);
		// setup title bar
		Toolbar titleBar = Toolbar.create(context);
		titleBar.isShowLeft(true);
		titleBar.isShowRight(false);
		titleBar.setTitleText("使用积分抵扣");
		titleBar.back();
		titleBar.left_btn_layout.setOnClickListener(this);

		deductMoneyFenView = (TextView) findViewById(R.id.deduct_fen_textview);
		deductInput = (EditText) findViewById(R.id.deduct_amount_input);
		confirmButton = (Button) findViewById(R.id.confirm_button);

		availablePointView = (TextView) findViewById(R.id.available_point_textview);
		deductableMoneyView = (TextView) findViewById(R.id.deductable_money_textview);
		availablePointView.setText("可用积分:" + userPoint);
		deductableMoneyView.setText("可抵金额：" + userPoint / 100 + "元");
		confirmButton.setOnClickListener(this);
		// The watcher is attached before the prefill below, so setting the earlier amount also
		// passes through it.
		deductInput.addTextChangedListener(deductInputWatcher);
		if (deductMoney > 0)
		{
			// Only a positive earlier amount is prefilled, with its point cost shown beside it,
			// e.g. 2 gives "200".
			deductInput.setText(deductMoney + "");
			deductMoneyFenView.setText((deductMoney * 100) + "");
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.left_btn_layout:
			finish();
			whenFinish();
			break;
		case R.id.confirm_button:
			closeKeyboard();
			String money = deductInput.getText().toString();
			if (TextUtils.isEmpty(money))
			{
				CustomToast.showShortText(context, "请输入抵扣金额");
				break;
			}
			else
			{
				// Non-numeric or overflowing input is rejected and nothing is returned.
				try
				{
					deductMoney = Integer.parseInt(money);
				}
				catch (Exception e)
				{
					CustomToast.showShortText(context, "请输入抵扣金额");
					break;
				}
				// Zero passes this check and is returned as a valid amount.
				if (deductMoney < 0)
				{
					CustomToast.showShortText(context, "抵扣金额必须大于零");
					break;
				}
				else
				{
					// The product is taken as long so that a very large input, such as 30000000
					// (3,000,000,000 points), cannot overflow int and slip under the balance. When
					// the amount is too large, the input is reset to the largest allowed amount
					// and the screen stays open for another confirm.
					if ((long) deductMoney * 100 > userPoint)
					{
						CustomToast.showShortText(context, "您只能抵扣" + userPoint / 100 + "元");
						deductMoney = userPoint / 100;
						deductInput.setText(deductMoney + "");
						deductMoneyFenView.setText((deductMoney * 100) + "");
						break;
					}
				}
			}
			Intent it = new Intent();
			it.putExtra("cn.dorteza.yddstation.deductMoney", deductMoney);
			setResult(RESULT_OK, it);
			finish();
			whenFinish();
			break;
		default:
			break;
		}
		// Runs after the switch for every click, including after finish() has been called.
		super.onClick(view);
	}
}
