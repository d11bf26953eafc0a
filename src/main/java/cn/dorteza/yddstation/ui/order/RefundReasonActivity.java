/*
 * Fetches the list of refund reasons from "hotel/getRefundReason" with no parameters and shows
 * them in a list. Tapping a reason returns its id to the caller as
 * "cn.dorteza.yddstation.adStatus" with RESULT_OK, then closes the screen. The views and toolbar
 * are set up in init before the request starts, so the callbacks always have load and
 * sift_listview to work with. Tapping the error area closes the screen without setting a result.
 */
package cn.dorteza.yddstation.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.LBaseAdapter;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.IdValueBean;
import cn.dorteza.yddstation.model.DictionaryListBean;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class RefundReasonActivity extends BaseActivity {

    private LoadView load;
    private ListView sift_listview;
    private RelativeLayout on_error_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sift_list);
        mContext = this;
        init();
        getRefundReason();
    }

    private void init() {
        Toolbar toolbar = Toolbar.create(this);
        toolbar.isShowLeft(true);
        toolbar.isShowRight(false);
        toolbar.setTitleText("选择退款原因");
        toolbar.back();
        load = LoadView.create(this);
        sift_listview = (ListView) findViewById(R.id.sift_listview);
        on_error_list = (RelativeLayout) findViewById(R.id.on_error_list);
        // Finishing here sets no result, so the caller receives Android's default RESULT_CANCELED.
        on_error_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                whenFinish();
            }
        });
    }

    private void getRefundReason() {
        FinalHttp finalHttp = new FinalHttp();
        String url = ApiSignatureUtil.getHotelAPIUrl(new HashMap<String, String>(), "hotel/getRefundReason");
        finalHttp.get(url, new AjaxCallBack<String>() {

            // The loading view appears when the request starts and is cleared on both success and
            // failure.
            @Override
            protected void onStart() {
                load.onLoad();
            }

            @Override
            protected void onSuccess(String t) {
                // Any parsing error is caught and printed, so a bad response just leaves the list
                // empty.
                try {
                    load.onloadFinish();
                    Gson gson = new Gson();
                    DictionaryListBean listBean = gson.fromJson(t, DictionaryListBean.class);
                    // The adapter is installed only when the response parsed and its result
                    // reports success.
                    if (listBean != null && listBean.getResult().isSuccess()) {
                        SiftAdapter adapter = new SiftAdapter();
                        adapter.setT(listBean.getDictionaries()).setContext(mContext);
                        sift_listview.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(Throwable t, int errorNo, String strMsg) {
                t.printStackTrace();
                load.onloadFinish();
            }
        });
    }

    /**
     * Rows get top, middle or bottom background selectors by position. A one-item list takes the
     * top background, because position 0 is checked first.
     */
    private class SiftAdapter extends LBaseAdapter<List<IdValueBean>> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final IdValueBean dictionaryEntity;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.sift_list_item, null);
                holder = new ViewHolder();
                holder.sift_name = (TextView) convertView.findViewById(R.id.sift_name);
                holder.list_check = (ImageView) convertView.findViewById(R.id.list_check);
                // The check mark starts hidden and is shown only on the row that is tapped.
                holder.list_check.setVisibility(View.GONE);
                holder.sift_layout = (RelativeLayout) convertView.findViewById(R.id.sift_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            dictionaryEntity = getT().get(position);
            if (position == 0) {
                holder.sift_layout.setBackgroundResource(R.drawable.pub_top_bg_selector);
            } else if (position == (getT().size() - 1)) {
                holder.sift_layout.setBackgroundResource(R.drawable.pub_bottom_bg_selector);
            } else {
                holder.sift_layout.setBackgroundResource(R.drawable.pub_mid_bg_selector);
            }
            String reasonStr = dictionaryEntity.getValue();
            // Shows only the text after the last "]". For example, "[a]Late" becomes "Late".
            // Without a "]", lastIndexOf returns -1, so the index becomes 0 and the whole value is
            // shown.
            holder.sift_name.setText(reasonStr.substring(reasonStr.lastIndexOf("]") + 1));

            // A final copy of the holder so the click listener can reach this row's views.
            final ViewHolder holder1 = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder1.list_check.setVisibility(View.VISIBLE);
                    holder1.sift_name.setTextColor(getResources().getColor(R.color.txt_tab_pressed));
                    Intent intent = new Intent();
                    // The caller gets the chosen reason's id, not its display text.
                    intent.putExtra("cn.dorteza.yddstation.adStatus", dictionaryEntity.getId());
                    setResult(RESULT_OK, intent);
                    finish();
                    whenFinish();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView sift_name;
            ImageView list_check;
            RelativeLayout sift_layout;
        }
    }
}
