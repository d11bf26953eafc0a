/*
 * Maps the JSON reply onto HotelTypesEntity with Gson and hands it to the filter activity only
 * when the result reports success and the tag type list is present.
 */
package cn.dorteza.yddstation.ui.filtrate;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.HotelTypesEntity;
import cn.dorteza.yddstation.network.HttpEventListener;
import cn.dorteza.yddstation.utils.CustomToast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

/**
 * Reply of hotel/getHotelTypes: the tag groups fill the filter page.
 */
class TypesLoadCallback implements HttpEventListener
{
	private final HotelFilterActivity activity;

	TypesLoadCallback(HotelFilterActivity activity)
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
		HotelTypesEntity types = null;
		try
		{
			types = new Gson().fromJson(data.toString(), HotelTypesEntity.class);
		}
		catch (JsonSyntaxException e)
		{
			e.printStackTrace();
		}
		// A successful result without tag types still counts as a failure, so populateTags never
		// sees a null list.
		if (types != null && types.getResult() != null && types.getResult().isSuccess()
				&& types.getHotelTagTypes() != null)
		{
			activity.hotelTypes = types;
			activity.populateTags();
		}
		else
		{
			onFailure();
		}
	}

	@Override
	public void onFailure()
	{
		// Reached from network failures and from rejected replies alike.
		activity.loadingDialog.onloadFinish();
		CustomToast.showShortText(activity, R.string.system_network_busy);
	}
}
