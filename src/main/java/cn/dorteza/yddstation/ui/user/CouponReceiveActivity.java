/*
 * Lists claimable coupon batches fetched from the server and claims one when its button is tapped.
 * loadBatches refills the shared batches list and moves the load view between loading, empty,
 * error and finished states, while the adapter reads that list for each row. A successful claim
 * calls loadBatches again so the rows pick up the new claimed state, and a claim without a stored
 * member ID opens the login screen instead.
 */
package cn.dorteza.yddstation.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.bean.DodoCouponBatchListBean;
import cn.dorteza.yddstation.model.entity.DodoCouponBatch;
import cn.dorteza.yddstation.network.HttpClient;
import cn.dorteza.yddstation.network.HttpEventListener;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 领取多多券：列出可领取的优惠券批次（hotel/dodoCouponBatches），点“领取”领一张（hotel/receiveDodoCoupon）。
 */
public class CouponReceiveActivity extends BaseActivity {
	/**
	 * Overlay for loading, empty and error states; its reload hook calls loadBatches again.
	 */
	private LoadView loadView;
	/**
	 * Backing list of the adapter; it is refilled in place and never reassigned, so the adapter
	 * keeps seeing it.
	 */
	private List<DodoCouponBatch> batches = new ArrayList<DodoCouponBatch>();
	private BatchAdapter adapter = new BatchAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_receive);

		Toolbar toolbar = Toolbar.create(this);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(false);
		toolbar.setTitleText("领取多多券");
		toolbar.back();

		loadView = LoadView.create(this);
		loadView.listener = new LoadView.ReloadListener() {
			@Override
			public void reload() {
				loadBatches();
			}
		};
		((ListView) findViewById(R.id.couponBatchListView)).setAdapter(adapter);
		loadBatches();
	}

	private void loadBatches() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberId", YddSharePreference.getMemberId(context));
		new HttpClient().request(ApiSignatureUtil.getHotelAPIUrl(params, "hotel/dodoCouponBatches"),
				new HttpEventListener() {
					@Override
					public void onStart() {
						loadView.onLoad();
					}

					@Override
					public void onSuccess(JSONObject data) {
						DodoCouponBatchListBean bean = new Gson().fromJson(data.toString(), DodoCouponBatchListBean.class);
						// Clearing before adding keeps repeated loads, such as the one after a
						// claim, from duplicating rows; a null batch list leaves the list empty.
						batches.clear();
						if (bean.getDodoCouponBatches() != null) {
							batches.addAll(bean.getDodoCouponBatches());
						}
						adapter.notifyDataSetChanged();
						// The adapter is notified first, so an empty reply also removes stale rows
						// before the empty text shows.
						if (batches.isEmpty()) {
							loadView.onNoDate("暂无可领取的多多券");
						} else {
							loadView.onloadFinish();
						}
					}

					@Override
					public void onFailure() {
						loadView.onError();
					}
				});
	}

	private void receive(DodoCouponBatch batch) {
		String memberId = YddSharePreference.getMemberId(context);
		// With no member ID the login screen opens under request code 104 and nothing is sent.
		if (TextUtils.isEmpty(memberId)) {
			startActivityForResult(new Intent(context, LoginActivity.class), 104);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberId", memberId);
		params.put("batchId", batch.getBatchId());
		new HttpClient().request(ApiSignatureUtil.getHotelAPIUrl(params, "hotel/receiveDodoCoupon"),
				new HttpEventListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(JSONObject data) {
						Result result = new Gson().fromJson(data.toString(), Result.class).getResult();
						if (result != null && result.isSuccess()) {
							CustomToast.showShortText(context, "领取成功");
							// Reloads so the batch just claimed shows as claimed.
							loadBatches();
						} else {
							// Shows the server's message when there is one, otherwise a generic
							// failure text.
							CustomToast.showShortText(context, result != null && result.getErrorMsg() != null
									? result.getErrorMsg() : "领取失败");
						}
					}

					@Override
					public void onFailure() {
						CustomToast.showShortText(context, "领取失败，请稍后重试");
					}
				});
	}

	private class BatchAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return batches.size();
		}

		@Override
		public Object getItem(int position) {
			return batches.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Rows are recycled, so every text, the button state and the click listener are set
			// again for each position.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.item_coupon_batch, parent, false);
			}
			final DodoCouponBatch batch = batches.get(position);
			((TextView) view.findViewById(R.id.batchNameView)).setText(batch.getBatchName());
			((TextView) view.findViewById(R.id.batchMoneyView)).setText("￥" + batch.getMoney());
			((TextView) view.findViewById(R.id.batchMarksView)).setText(
					batch.getMarks() == null ? "" : TextUtils.join("\n", batch.getMarks()));
			TextView receiveButton = (TextView) view.findViewById(R.id.batchReceiveButton);
			// A null flag counts as not yet claimed; a claimed batch gets a disabled button.
			boolean got = Boolean.TRUE.equals(batch.getUserHasGot());
			receiveButton.setText(got ? "已领取" : "领取");
			receiveButton.setEnabled(!got);
			receiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the batch captured for this row, so a recycled row claims the batch it
					// now shows.
					receive(batch);
				}
			});
			return view;
		}
	}
}
