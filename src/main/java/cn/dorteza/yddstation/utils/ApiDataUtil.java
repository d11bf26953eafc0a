/*
 * Static helpers that call signed hotel API endpoints and pass the parsed Gson beans to listeners
 * supplied by the caller, plus helpers for the stored default check-in and check-out dates. Each
 * request URL comes from ApiSignatureUtil.getHotelAPIUrl, built from a parameter map and an
 * endpoint path, and FinalHttp sends it as a GET. Listener methods are called from the
 * AjaxCallBack callbacks. The date helpers read YddSharePreference and fall back to
 * TimeUtil.findDay values when a stored date is empty.
 */
package cn.dorteza.yddstation.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.model.DaybookingBean;
import cn.dorteza.yddstation.model.bean.OrderPrivileageBean;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

public class ApiDataUtil {

    public static void getDaybooking(final GetDaybookingOnResultListener result) {
        // A null hotelId leaves the map empty, so the signature covers only distrID and the
        // secret.
        getDaybooking(result, null);
    }

    public static void getDaybooking(final GetDaybookingOnResultListener result, String hotelId) {
        FinalHttp finalHttp = new FinalHttp();
        Map<String, String> map = new HashMap<>();
        // A null or empty hotelId is left out rather than sent blank.
        if (!TextUtils.isEmpty(hotelId))
            map.put("hotelId", hotelId);
        String url = ApiSignatureUtil.getHotelAPIUrl(map, "hotel/getDayBooking");
        System.out.println(url);
        finalHttp.get(url, new AjaxCallBack<String>() {

            @Override
            protected void onStart() {
            }

            @Override
            protected void onSuccess(String t) {
                Gson gson = new Gson();
                DaybookingBean daybookingBean;
                // Malformed JSON goes to onFailure with errorNo 0 and the raw body as the message,
                // so callers can see what came back.
                try {
                    daybookingBean = gson.fromJson(t, DaybookingBean.class);
                } catch (JsonParseException e) {
                    result.onFailure(e, 0, t);
                    return;
                }
                // A well-formed but unsuccessful response is also sent to onFailure, wrapped in an
                // IllegalStateException, so onSuccess only ever gets successful bookings.
                if (daybookingBean != null && daybookingBean.getResult() != null
                        && daybookingBean.getResult().isSuccess())
                    result.onSuccess(daybookingBean);
                else
                    result.onFailure(new IllegalStateException(t), 0, t);

            }

            @Override
            protected void onFailure(Throwable t, int errorNo, String strMsg) {
                result.onFailure(t, errorNo, strMsg);
            }
        });
    }

    public interface GetDaybookingOnResultListener {
        public void onSuccess(DaybookingBean daybookingBean);

        public void onFailure(Throwable t, int errorNo, String strMsg);

    }

    public static void getOrderPrivileages(final GetOrderPrivileagesOnResultListener result, String orderId,
                                           String version) {
        FinalHttp finalHttp = new FinalHttp();
        HashMap<String, String> map = new HashMap<String, String>();
        // Both parameters are optional, and each is left out when it is null or empty.
        if (!TextUtils.isEmpty(orderId))
            map.put("orderId", orderId);
        if (!TextUtils.isEmpty(version))
            map.put("version", version);
        String url = ApiSignatureUtil.getHotelAPIUrl(map, "hotel/getOrderPrivileages");
        System.out.println(url);
        finalHttp.get(url, new AjaxCallBack<String>() {

            @Override
            protected void onStart() {
                // This listener type has an onStart, so callers can show progress before the
                // request goes out.
                result.onStart();
            }

            @Override
            protected void onSuccess(String t) {
                Gson gson = new Gson();
                // The bean goes to onSuccess as parsed, with no check of its result flag, so the
                // listener must check it.
                OrderPrivileageBean orderPrivileageBean = gson.fromJson(t, OrderPrivileageBean.class);
                result.onSuccess(orderPrivileageBean);

            }

            @Override
            protected void onFailure(Throwable t, int errorNo, String strMsg) {
                result.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 获取有效的默认入住时间
     */
    public static String getCheckinDate(Context context) {
        // Starts from findDay(1) and findDay(2), which stored defaults replace when a context is
        // given.
        String checkinDate = TimeUtil.findDay(1);
        String checkoutDate = TimeUtil.findDay(2);
        if (context != null) {
            checkinDate = YddSharePreference.getDefaultCheckIn(context);
            checkoutDate = YddSharePreference.getDefaultCheckOut(context);
        }
        // If either stored date is empty, both are reset together so the pair stays consistent,
        // and the new pair is written back.
        if (TextUtils.isEmpty(checkinDate) || TextUtils.isEmpty(checkoutDate)) {
            checkinDate = TimeUtil.findDay(1);
            checkoutDate = TimeUtil.findDay(2);
            YddSharePreference.putDefaultCheckIn(context, checkinDate);
            YddSharePreference.putDefaultCheckOut(context, checkoutDate);
        }
        return checkinDate;
    }

    /**
     * 获取有效的默认离店时间
     */
    public static String getCheckoutDate(Context mContext) {
        // Same choice of dates as getCheckinDate, but it returns the checkout date and does not
        // store the fallback pair.
        String checkinDate = TimeUtil.findDay(1);
        String checkoutDate = TimeUtil.findDay(2);
        if (mContext != null) {
            checkinDate = YddSharePreference.getDefaultCheckIn(mContext);
            checkoutDate = YddSharePreference.getDefaultCheckOut(mContext);
        }
        if (TextUtils.isEmpty(checkinDate) || TextUtils.isEmpty(checkoutDate)) {
            checkinDate = TimeUtil.findDay(1);
            checkoutDate = TimeUtil.findDay(2);
        }
        return checkoutDate;
    }

    public interface GetOrderPrivileagesOnResultListener {
        public void onSuccess(OrderPrivileageBean orderPrivileageBean);

        public void onFailure(Throwable t, int errorNo, String strMsg);

        public void onStart();

    }
}
