/*
 * Final step of submitting the package order. It closes the progress dialog before anything else
 * and parses the reply. On success it may adopt the order's member id for a guest and copies the
 * form's contact and arrival fields onto the order. It then stores the order and display fields in
 * activity.extras. The static pay helper reads the order back from those extras, so they must be
 * filled before pay runs.
 */
package cn.dorteza.yddstation.ui.station;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.OrderDetail;
import cn.dorteza.yddstation.model.entity.OrderEntity;
import cn.dorteza.yddstation.network.HttpEventListener;
import cn.dorteza.yddstation.ui.pay.OrderResultActivity;
import cn.dorteza.yddstation.utils.CustomToast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

import java.util.Set;

/**
 * Reply of hotel/createOrder. The order and the form's details go into the activity's extras; a
 * new order goes to payment, a repeated unpaid one asks first.
 */
class CreateOrderListener implements HttpEventListener {

    private final CreatePkgOrderActivity activity;

    CreateOrderListener(CreatePkgOrderActivity activity) {
        this.activity = activity;
    }

    /**
     * Tolerates a dialog that was never opened, which lets every path of both listeners call it.
     */
    static void dismissProgress(CreatePkgOrderActivity activity) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }

    /**
     * Opens payment for the order in the activity's extras, or the result page when nothing is to
     * be prepaid.
     */
    static void pay(CreatePkgOrderActivity activity) {
        // The order stored in extras decides the route, and an Intent copying all the extras is
        // built for either target.
        OrderEntity order = (OrderEntity) activity.extras.getSerializable("cn.dorteza.yddstation.order");
        Intent intent = new Intent().putExtras(activity.extras);
        // A positive prepay goes to goPay with the order id; zero or less skips payment and opens
        // the result page directly.
        if (order.getPrepay() > 0) {
            activity.goPay(order.getOrderId(), intent);
        } else {
            intent.setClass(activity, OrderResultActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(JSONObject data) {
        // Closed before any check, so none of the branches below leaves it open.
        dismissProgress(activity);
        OrderDetail orderResult = null;
        try {
            orderResult = new Gson().fromJson(data.toString(), OrderDetail.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // A parse error and a reply without a result get the same generic toast.
        if (orderResult == null || orderResult.getResult() == null) {
            CustomToast.showShortText(activity, "提交订单失败,请重试");
            return;
        }
        if (!orderResult.getResult().isSuccess()) {
            CustomToast.showShortText(activity, orderResult.getResult().getErrorMsg());
            return;
        }
        OrderEntity order = orderResult.getOrder();
        // A guest's order comes back with the member id it was booked under.
        if (TextUtils.isEmpty(YddStationApplicaotion.memberId)) {
            YddStationApplicaotion.memberId = order.getMemberid();
            YddSharePreference.putMemberId(activity, order.getMemberid());
            // Push is bound to that id only for a non-repeat order with a non-empty id, and the
            // alias callback ignores its result.
            if (!order.isRepeatOrder() && !TextUtils.isEmpty(order.getMemberid())) {
                if (JPushInterface.isPushStopped(activity)) {
                    JPushInterface.resumePush(activity);
                }
                JPushInterface.setAlias(activity, order.getMemberid(), new TagAliasCallback() {
                    @Override
                    public void gotResult(int code, String alias, Set<String> tags) {
                    }
                });
            }
        }
        // Set for every successful reply, repeat orders included.
        YddStationApplicaotion.myOrderListFlg = true;
        order.setMobile(activity.mobile);
        order.setLastCheckinBegin(activity.earliestArrive);
        order.setLastCheckinEnd(activity.latestArrive);
        // extras may still be null here, so it is created on demand and kept on the activity,
        // where pay reads it.
        if (activity.extras == null) {
            activity.extras = new Bundle();
        }
        Bundle extras = activity.extras;
        extras.putString("cn.dorteza.yddstation.realname", activity.name);
        extras.putString("cn.dorteza.yddstation.mobile", activity.mobile);
        // The two arrival values are stored as a single text, for example "18:00 到 22:00".
        extras.putString("cn.dorteza.yddstation.latestarrive", activity.earliestArrive + " 到 " + activity.latestArrive);
        extras.putInt("cn.dorteza.yddstation.number", activity.roomCount);
        extras.putString("cn.dorteza.yddstation.roomname", activity.roomNameText.getText().toString());
        extras.putSerializable("cn.dorteza.yddstation.order", order);
        extras.putInt("cn.dorteza.yddstation.payform", 0);
        // The extras are written before this branch, so they hold this order whichever path
        // follows.
        if (order.isRepeatOrder()) {
            activity.showOrderDialog("你已经预定过该房间，但未支付，现在要去支付吗？");
        } else {
            pay(activity);
        }
    }

    @Override
    public void onFailure() {
        CustomToast.showShortText(activity, "提交订单失败,请重试");
        dismissProgress(activity);
    }
}
