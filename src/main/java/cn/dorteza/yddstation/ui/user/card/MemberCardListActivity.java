/*
 * Shows the logged-in member's membership cards as a list. onCreate sets up the toolbar, whose
 * right button opens CouponReceiveActivity, and binds the loading view, the two hint views and the
 * list. onResume calls loadMemberCards every time the screen comes to the front, so the list is
 * fetched again after returning from the login or coupon screen. A successful response fills the
 * list through MemberCardListAdapter. An empty list, a non-1 return code, a JSON error or a
 * network failure instead writes a message into hintView and hides tipView.
 */
package cn.dorteza.yddstation.ui.user.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.entity.MemberCardEntity;
import cn.dorteza.yddstation.network.HttpClient;
import cn.dorteza.yddstation.network.HttpEventListener;
import cn.dorteza.yddstation.ui.user.CouponReceiveActivity;
import cn.dorteza.yddstation.ui.user.LoginActivity;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.ScrowllListView;
import cn.dorteza.yddstation.widget.Toolbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 会员卡列表页面
 */
public class MemberCardListActivity extends BaseActivity {
    //列表
    ScrowllListView cardListView;
    //会员卡图片
    ImageView cardImage;
    //加载对话框
    LoadView loadingDialog;
    //会员卡实体
    MemberCardEntity memberCard;
    //当前会员卡索引
    int cardIndex;

    /**
     * Message area that loadMemberCards overwrites on every outcome that produces no list.
     */
    TextView hintView;
    /**
     * Hidden on the same outcomes that change hintView; nothing in this class makes it visible
     * again.
     */
    TextView tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_user_card_list);

        //初始化标题栏
        Toolbar titleBar = Toolbar.create(this);
        titleBar.isShowLeft(true);
        titleBar.back();
        titleBar.setTitleText("会员卡");
        titleBar.isShowRight(true);
        titleBar.setRightImg(R.drawable.user_couponre_icon);
        titleBar.right_btn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CouponReceiveActivity.class);
                startActivity(intent);
            }
        });
        //加载动画框
        loadingDialog = LoadView.create(this);

        //初始化提示信息
        hintView = (TextView) findViewById(R.id.hintView);
        tipView  = (TextView) findViewById(R.id.tipView);

        //初始化控件
        cardImage = (ImageView)findViewById(R.id.cardImage);
        cardListView = (ScrowllListView)findViewById(R.id.cardListView);
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onResume(){
        // Loading here rather than in onCreate means the list is requested again on every resume,
        // including right after the login screen closes.
        super.onResume();
        //加载会员卡列表
        loadMemberCards();
    }

    /**
     * 加载会员卡列表
     */
    final void loadMemberCards(){
        // With no stored user id, no request is sent. The panel shows a login prompt; tapping it
        // opens login with request code 1.
        String userid = YddSharePreference.getMemberId(context);
        if(TextUtils.isEmpty(userid)){
            loadingDialog.onNoDate("点击登录~");
            loadingDialog.noDateClickListener = new LoadView.NoDateClickListener() {
                @Override
                public void noDateClick() {
                    Intent intent=new Intent(context,LoginActivity.class);
                    intent.putExtra("source", 1);//打开登录页面，确定以后直接返回当前页面
                    startActivityForResult(intent, 1);
                }
            };
        }
        else{
            HttpClient httpClient = new HttpClient();
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("memberId", userid);
            // The request URL is built from the parameter map and the endpoint path; memberId is
            // the only parameter sent.
            String url = ApiSignatureUtil.getHotelAPIUrl(parameters, "hotel/memberCardList");
            httpClient.request(url, new HttpEventListener() {
                @Override
                public void onStart() {
                    loadingDialog.setMessage("获取会员卡信息");
                    loadingDialog.onLoad();
                }

                @Override
                public void onSuccess(JSONObject data) {
                    // The loading view is closed before parsing, so it disappears on every server
                    // answer, including one that fails to parse.
                    loadingDialog.onloadFinish();
                    try {
                        int returncode = data.getInt("returncode");
                        // Only return code 1 counts as success; any other code shows the same
                        // no-cards text as an empty array.
                        if (returncode == 1) {
                            JSONArray array = data.getJSONArray("cards");
                            if (array.length() == 0) {
                                hintView.setText("没有获得任何会员卡");
                                tipView.setVisibility(View.GONE);
                            } else {
                                ArrayList<MemberCardEntity> memberCards = new ArrayList<>();
                                // Each array element becomes one MemberCardEntity in server order;
                                // three objects give a three-row list.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    MemberCardEntity card = new MemberCardEntity(object);
                                    memberCards.add(card);
                                }
                                //展示列表
                                cardListView.setAdapter(new MemberCardListAdapter(MemberCardListActivity.this, memberCards));
                            }
                        } else {
                            hintView.setText("没有获得任何会员卡");
                            tipView.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // Reached when returncode or cards is missing or has the wrong JSON type.
                        hintView.setText("服务器返回异常");
                        tipView.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure() {
                    loadingDialog.onloadFinish();
                    hintView.setText("数据请求失败");
                    tipView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Only the first event of a back press is handled and auto-repeats from a held key are
        // skipped, so finish and whenFinish run once per press.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            finish();
            whenFinish();
        }
        return false;
    }
}
