/*
 * Shows the logged-in member's hotel orders in a pull-to-refresh list. Pages of 13 come from
 * "hotel/getUserOrders", filtered by the optional status extra. Each non-empty page is appended to
 * orderList and saved through MyOrderDB, so that requestData can show the saved orders when there
 * is no network. With no memberId, a login prompt is shown instead, and it starts LoginActivity
 * with request 105. Tapping a row opens MyOrderDetails with request 102, and onActivityResult
 * reloads from page 1 or fetches after login. pageIndex and orderList are shared by every
 * callback, and "pageIndex 1 with an empty list" means nothing has loaded yet.
 */
package cn.dorteza.yddstation.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.LBaseAdapter;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.db.MyOrderDB;
import cn.dorteza.yddstation.model.MyOrderList;
import cn.dorteza.yddstation.model.entity.OrderEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.innpa.InnPaActivity;
import cn.dorteza.yddstation.ui.main.CoreActivity;
import cn.dorteza.yddstation.ui.main.SearchHotel;
import cn.dorteza.yddstation.ui.main.Setting;
import cn.dorteza.yddstation.ui.user.LoginActivity;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.TimeUtil;
import cn.dorteza.yddstation.utils.UIHelper;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {
    private LoadView load;
    private ListView orderListView;
    private MyOrderAdapter adapter;
    private PullToRefreshListView refreshListView;
    /**
     * Starts at 1 and is incremented only after a non-empty page has been appended, so it always
     * names the next page to request. Together with an empty orderList, the value 1 decides
     * whether LoadView shows its full-screen loading or error states.
     */
    private int pageIndex = 1;//当前页数
    /**
     * The adapter is given this same list object, so in-place clear and addAll show up after
     * notifyDataSetChanged.
     */
    private ArrayList<OrderEntity> orderList = new ArrayList<OrderEntity>();
    private MyOrderDB myOrderDB;
    /**
     * Set by requestData from whether memberId was present; the login prompt's click handler opens
     * LoginActivity only while this is false.
     */
    private boolean login;

    /**
     * Optional order-status filter taken from the launching intent; it is sent to the server only
     * when non-empty.
     */
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Read before init because init ends in requestData, which can call getMyOrderList, and
        // that uses status.
        status = getIntent().getStringExtra("cn.dorteza.yddstation.status");
        init();
    }

    private void init() {
        mContext = this;
        setContentView(R.layout.order_layout);
        load = LoadView.create(this);
        Toolbar t = Toolbar.create(this);
        t.isShowLeft(true);
        t.setTitleText("订单");
        t.back();
        refreshListView = (PullToRefreshListView) this.findViewById(R.id.myorder_refresh_list);
        orderListView = refreshListView.getRefreshableView();
        orderListView.setSelector(android.R.color.transparent);
        // Pulling stays off until the first page arrives; a successful first page switches the
        // mode to BOTH.
        refreshListView.setMode(Mode.DISABLED);
        refreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1. The list is cleared and the adapter notified
                // before the fetch, so the new first page is not appended after stale rows.
                pageIndex = 1;
                orderList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getMyOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests pageIndex, which already points past the last page appended.
                getMyOrderList();
            }
        });

        orderListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose item is an OrderEntity open the details screen; any other item
                // is ignored. Request code 102 makes a RESULT_OK return reload the whole list.
                if (parent.getAdapter().getItem(position) instanceof OrderEntity) {
                    OrderEntity orderEntity = (OrderEntity) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(mContext, MyOrderDetails.class);
                    intent.putExtra("cn.dorteza.yddstation.fromFlg", 1);
                    intent.putExtra("cn.dorteza.yddstation.myorder", orderEntity);
                    startActivityForResult(intent, 102);
                    MyOrderActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }
        });
        load.setReloadListener(new LoadView.ReloadListener() {

            @Override
            public void reload() {
                // Retry from the error view fetches only when nothing has loaded yet.
                if (pageIndex == 1 && orderList.size() == 0) {
                    getMyOrderList();
                }
            }
        });
        requestData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Requests page pageIndex and appends it. Example with 20 orders in total: page 1 returns 13,
     * so the size is 13, which is under 20; the mode becomes BOTH and pageIndex becomes 2. Page 2
     * returns 7, so the size is 20, which reaches the total; the mode becomes PULL_FROM_START and
     * pull-up stops.
     */
    public void getMyOrderList() {
        if (checkNetwork()) {
            FinalHttp fh = new FinalHttp();
            Map<String, String> map = new HashMap<String, String>();
            map.put("memberId", YddStationApplicaotion.memberId);
            map.put("pageSize", "13");
            map.put("pageIndex", String.valueOf(pageIndex));
            if (!TextUtils.isEmpty(status)) {
                map.put("status", status);
            }
            String url = ApiSignatureUtil.getHotelAPIUrl(map, "hotel/getUserOrders");
            System.out.println(url);
            fh.get(url, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    load.onloadFinish();
                    Gson gson = new Gson();
                    MyOrderList myOrderList = gson.fromJson(t, MyOrderList.class);
                    // A null, failed or empty response leaves pageIndex unchanged. On page 1 it
                    // shows the empty-orders message instead of a list.
                    if (myOrderList != null && myOrderList.getResult().isSuccess() && myOrderList.getOrders() != null && !myOrderList.getOrders().isEmpty()) {
                        orderList.addAll(myOrderList.getOrders());
                        // Every non-empty page is written to MyOrderDB; requestData reads these
                        // rows back when offline.
                        myOrderDB = new MyOrderDB(mContext);
                        myOrderDB.insertsnsDict(myOrderList.getOrders());
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            // The adapter is created on the first non-empty page and then reused,
                            // because it holds orderList itself.
                            adapter = (MyOrderAdapter) new MyOrderAdapter().setT(orderList);
                            orderListView.setAdapter(adapter);
                        }
                        // Pulling is enabled only once, after the first page; a later check below
                        // may narrow it to pull-down only.
                        if (pageIndex == 1) {
                            refreshListView.setMode(Mode.BOTH);
                        }
                        pageIndex++;
                    } else {
                        if (pageIndex == 1) {
                            load.onNoDate("你还没有订单，赶快去下单哦~");
                        }
                    }
                    // Called whether or not the page had data, so the pull indicator always stops.
                    refreshListView.onRefreshComplete();
                    // Once the loaded count reaches the server's total, pull-up is turned off by
                    // allowing only pull-down.
                    if (myOrderList != null && orderList.size() > 0 && orderList.size() >= myOrderList.getTotal()) {
                        refreshListView.setMode(Mode.PULL_FROM_START);
                    }
                }

                @Override
                public void onStart() {
                    // The full-screen loading view is shown only for the very first load; later
                    // pages rely on the pull indicator.
                    if (pageIndex == 1 && orderList.size() == 0) {
                        load.onLoad();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    CustomToast.makeToast(mContext, R.string.system_network_busy);
                    // A failure before anything has loaded shows the error view and disables
                    // pulling. The LoadView reload listener is then the way to retry.
                    if (pageIndex == 1 && orderList.size() == 0) {
                        load.onError();
                        refreshListView.setMode(Mode.DISABLED);
                    }
                    refreshListView.onRefreshComplete();
                }
            });
        } else {
            // No network: the error view is shown only if the list is still empty; rows already
            // loaded stay visible.
            if (pageIndex == 1 && orderList.size() == 0) {
                load.onError();
            }
            CustomToast.makeToast(mContext, R.string.system_network_error);
            refreshListView.onRefreshComplete();
        }

    }


    /**
     * Entry point after setup. It chooses between fetching from the network, showing saved orders
     * when offline, and the login prompt when there is no memberId.
     */
    public void requestData() {
        //检测是否登录
        if (!TextUtils.isEmpty(YddStationApplicaotion.memberId)) {
            login = true;
            if (checkNetwork()) {
                getMyOrderList();
            } else {
                // Offline with a memberId: orderList is replaced by the saved rows. Only pull-down
                // is allowed, and pageIndex stays at 1. When nothing is saved, the list stays
                // empty.
                myOrderDB = new MyOrderDB(mContext);
                orderList = myOrderDB.getMyOrderList();
                if (orderList.size() > 0) {
                    refreshListView.setMode(Mode.PULL_FROM_START);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = (MyOrderAdapter) new MyOrderAdapter().setContext(mContext).setT(orderList);
                        orderListView.setAdapter(adapter);
                    }
                }
            }
        } else {
            login = false;
            // Not logged in: LoadView shows a tap-to-login message, and the tap starts
            // LoginActivity with request 105.
            load.onNoDate("点击登录~");
            load.setNoDateClickListener(new LoadView.NoDateClickListener() {

                @Override
                public void noDateClick() {
                    if (!login) {
                        Intent cloe = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(cloe, 105);
                    }
                }
            });
        }
    }

    /**
     * Only RESULT_OK returns are handled, and super.onActivityResult is reached only on that path.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 102:
                    // Back from order details (102): reset to page 1 and clear the rows, then
                    // fetch again, because the order may have changed.
                    pageIndex = 1;
                    orderList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    getMyOrderList();
                    break;
                case 105:
                    // Back from login (105): the fetch runs only if a memberId is now set.
                    if (!TextUtils.isEmpty(YddStationApplicaotion.memberId)) {
                        getMyOrderList();
                    }
                    break;
                // Request 120 carries an action code in "com.dorteza.action". 114 opens
                // CoreActivity with FLAG_ACTIVITY_CLEAR_TOP, 115 opens SearchHotel, 117 opens
                // Setting, and 118 opens InnPaActivity with the cached "tags" and "places" lists.
                // A missing code (-1) returns before super.onActivityResult.
                case 120:
                    if (data == null)
                        break;
                    int actionClass = data.getIntExtra("com.dorteza.action", -1);
                    if (actionClass == -1)
                        return;
                    switch (actionClass) {
                        case 114:
                            UIHelper.jump(mContext, CoreActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            break;
                        case 115:
                            UIHelper.jump(mContext, SearchHotel.class, false);
                            break;
                        case 117:
                            UIHelper.jump(mContext, Setting.class, false);
                            break;
                        case 118:
                            // InnPaActivity is opened only with a network; otherwise a toast is
                            // shown and the method returns before super.onActivityResult.
                            if (checkNetwork()) {
                                Intent intent = new Intent(mContext, InnPaActivity.class);
                                intent.putExtra("com.dorteza.tags", (ArrayList) YddStationApplicaotion.cache.get("tags"));
                                intent.putExtra("com.dorteza.types", (ArrayList) YddStationApplicaotion.cache.get("places"));
                                startActivity(intent);
                            } else {
                                CustomToast.makeToast(mContext, R.string.system_network_error);
                                return;
                            }
                            break;
                    }
                    break;

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Renders each order row with its subject, check-in to check-out range, status text and
     * colour, an optional "expired" or "checked-in" badge, and price. It reads its rows from the
     * list passed to setT.
     */
    private class MyOrderAdapter extends LBaseAdapter<ArrayList<OrderEntity>> {
        private LayoutInflater mInflater;

        public MyOrderAdapter() {
            mInflater = LayoutInflater.from(mContext);
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and their views cached in a ViewHolder tag; recycled rows
            // reuse the holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.myorder_item, parent, false);
                holder = new ViewHolder();
                holder.my_order_name = (TextView) convertView.findViewById(R.id.my_order_name);
                holder.my_order_checkin = (TextView) convertView.findViewById(R.id.my_order_checkin);
                holder.my_order_status = (TextView) convertView.findViewById(R.id.my_order_status);
                holder.my_order_total = (TextView) convertView.findViewById(R.id.my_order_total);
                holder.my_order_lose = (TextView) convertView.findViewById(R.id.my_order_lose);
                holder.txt_order_title = (TextView) convertView.findViewById(R.id.txt_order_title);
                holder.txt_dodo_price = (TextView) convertView.findViewById(R.id.txt_dodo_price);
                holder.dodo_price_layout = (LinearLayout) convertView.findViewById(R.id.dodo_price_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OrderEntity orderEntity = getT().get(position);
            holder.my_order_name.setText(orderEntity.getSubject());
            holder.my_order_checkin.setText(getResources().getString(R.string.order_checkin)
                    + TimeUtil.formatDay(orderEntity.getCheckin()) + " - "
                    + TimeUtil.formatDay(orderEntity.getCheckout()));
            // True when today is after the check-in date. It stays true if the date cannot be
            // parsed, because the ParseException is caught below.
            boolean isCheckIn = true;
            try {
                isCheckIn = TimeUtil.getToday().after(TimeUtil.stringToDate(orderEntity.getCheckin(), "yyyy-MM-dd"));
                // Status colour applies only when check-in is no earlier than one second before
                // TimeUtil.getTodayDate(): status 0 is red, 1 and 2 are green, and 3 and 4 use
                // text_color_g. Earlier check-ins always get text_color_g.
                if (TimeUtil.getTodayDate().getTime() - 1000 <= TimeUtil.stringToDate(orderEntity.getCheckin(), "yyyy-MM-dd").getTime()) {
                    switch (orderEntity.getStatus()) {
                        case 0:
                            holder.my_order_status.setTextColor(getResources().getColor(R.color.txt_red));
                            break;
                        case 1:
                            holder.my_order_status.setTextColor(getResources().getColor(R.color.txt_green));
                            break;
                        case 2:
                            holder.my_order_status.setTextColor(getResources().getColor(R.color.txt_green));
                            break;
                        case 3:
                            holder.my_order_status.setTextColor(getResources().getColor(R.color.text_color_g));
                            break;
                        case 4:
                            holder.my_order_status.setTextColor(getResources().getColor(R.color.text_color_g));
                            break;
                    }
                } else {
                    holder.my_order_status.setTextColor(getResources().getColor(R.color.text_color_g));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The badge needs a past check-in date. Status 0 shows "已过期" and status 1 or 2 shows
            // "已入住"; otherwise the badge is hidden, so a recycled row does not keep an old badge.
            if (orderEntity.getStatus() == 0 && isCheckIn) {
                holder.my_order_lose.setVisibility(View.VISIBLE);
                holder.my_order_lose.setBackgroundResource(R.drawable.invalid_order_bg);
                holder.my_order_lose.setText("已过期");
            } else if ((orderEntity.getStatus() == 1 || orderEntity.getStatus() == 2) && isCheckIn) {
                holder.my_order_lose.setVisibility(View.VISIBLE);
                holder.my_order_lose.setBackgroundResource(R.drawable.checkin_order_bg);
                holder.my_order_lose.setText("已入住");
            } else {
                holder.my_order_lose.setVisibility(View.GONE);
            }
            holder.my_order_status.setText(orderEntity.getStatusMsg());

            String totalStr = getResources().getString(R.string.order_total) + orderEntity.getTotal();
            SpannableStringBuilder style = new SpannableStringBuilder(totalStr);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txt_price)), totalStr.length() - String.valueOf(orderEntity.getTotal()).length() - 1,
                    totalStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // With an app discount, the main price shows total minus discount, and the full total
            // is struck through as "多多价". For example, a total of 200 with a discount of 20 shows
            // 180 beside a struck 200.
            if (orderEntity.getAppDiscountMoney() > 0) {
                holder.dodo_price_layout.setVisibility(View.VISIBLE);
                holder.txt_order_title.setText("手机专享：");
                holder.my_order_total.setText(orderEntity.getTotal() - orderEntity.getAppDiscountMoney() + "");
                holder.txt_dodo_price.getPaint().setAntiAlias(true);//抗锯齿
                holder.txt_dodo_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //设置中划线并加清晰
                holder.txt_dodo_price.setText("多多价：" + orderEntity.getTotal());
            } else {
                // Without a discount, the layout for the struck-through price is hidden and the
                // plain total is shown.
                holder.dodo_price_layout.setVisibility(View.GONE);
                holder.txt_order_title.setText("订单总价：");
                holder.my_order_total.setText(orderEntity.getTotal() + "");
            }
            return convertView;
        }

        /**
         * Cached child views of one row, stored as the row's tag.
         */
        class ViewHolder {
            TextView txt_order_title, txt_dodo_price, my_order_name, my_order_checkin, my_order_status, my_order_total, my_order_lose;
            LinearLayout dodo_price_layout;
        }

    }
}
