/*
 * Maps the JSON reply onto HotelPositionEntity with Gson and hands it to the activity only when
 * the result reports success; otherwise it takes the failure path.
 */
package cn.dorteza.yddstation.ui.filtrate;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.HotelPositionEntity;
import cn.dorteza.yddstation.network.HttpEventListener;
import cn.dorteza.yddstation.utils.CustomToast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

/**
 * Reply of hotel/getHotelPositions: the zones, districts and spots fill the position page.
 */
class PositionLoadCallback implements HttpEventListener
{
	private final HotelPositionActivity activity;

	PositionLoadCallback(HotelPositionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onStart()
	{
	}

	@Override
	public void onSuccess(JSONObject data)
	{
		HotelPositionEntity positions = null;
		try
		{
			// The JSONObject is turned back into text for Gson; a type mismatch throws
			// JsonSyntaxException and leaves positions null.
			positions = new Gson().fromJson(data.toString(), HotelPositionEntity.class);
		}
		catch (JsonSyntaxException e)
		{
			e.printStackTrace();
		}
		if (positions != null && positions.getResult() != null && positions.getResult().isSuccess())
		{
			activity.positionEntity = positions;
			activity.populateData();
		}
		else
		{
			onFailure();
		}
	}

	@Override
	public void onFailure()
	{
		// Reached from network failures and from rejected replies alike, so the loading view
		// closes and the busy message shows in either case.
		activity.loadingDialog.onloadFinish();
		CustomToast.showShortText(activity, R.string.system_network_busy);
	}
}
