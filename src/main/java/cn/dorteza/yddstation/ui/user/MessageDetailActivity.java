/*
 * Shows one message. Its id arrives as an intent extra and is fetched with a GET from the message
 * endpoint. The parsed title, publish time and HTML-stripped body then fill three text views. A
 * public static instance points at the live screen from onCreate until that same object is
 * destroyed.
 */
package cn.dorteza.yddstation.ui.user;

import android.os.Bundle;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.bean.MessageListBean;
import cn.dorteza.yddstation.model.entity.MessageEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.AjaxParams;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.utils.Constant;
import cn.dorteza.yddstation.utils.StringUtils;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;

/**
 * <h3>消息通知详细</h3>
 *
 */
public class MessageDetailActivity extends BaseActivity {

    /**
     * Cleared in onDestroy only if it still refers to the object being destroyed. An older
     * screen's destruction therefore does not clear a newer one.
     */
    public static MessageDetailActivity instance = null; //消息详细页面实例

    private TextView message_title; //标题
    private TextView message_time; //时间
    private TextView message_info_text; //消息详细



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_message_detail);
        mContext = this;
        instance =this;

        Toolbar toolbar = Toolbar.create(mContext);
        toolbar.isShowLeft(true);
        toolbar.isShowRight(false);
        toolbar.back();
        toolbar.setTitleText("消息中心");

       message_title = (TextView) findViewById(R.id.message_title);
       message_time = (TextView) findViewById(R.id.message_time);
       message_info_text = (TextView) findViewById(R.id.message_info_text);


       // A missing extra yields -1, which is still sent as the messageId parameter "-1".
       int messageId = getIntent().getIntExtra("cn.dorteza.yddstation.messageid",-1);
       getMessage(messageId);

    }

    /**
     * 获取详细的消息
     */
    private void getMessage(int messageId){

        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("messageId", String.valueOf(messageId));

        fh.get(Constant.GET_APP_MESSAGE, params, new AjaxCallBack<String>() {
            @Override
            protected void onStart() {}
            @Override
            protected void onSuccess(String t) {
                System.out.println(t);
                Gson gson=new Gson();
                MessageListBean messageListBean = gson.fromJson(t,MessageListBean.class);
                // Only the message field of the parsed response is used. When it is null, the
                // views keep their layout text.
                MessageEntity messageEntity= messageListBean.getMessage();

                if(messageEntity != null){
                    message_title.setText(messageEntity.getTitle());
                    // Keeps the first 16 characters of the creation time, so "yyyy-MM-dd HH:mm:ss"
                    // becomes "yyyy-MM-dd HH:mm", dropping the seconds.
                    message_time.setText("发布时间:" + messageEntity.getCreatetime().substring(0,16));
                    message_info_text.setText(StringUtils.removeHTMLTag(messageEntity.getContent()));
                }
            }

            @Override
            protected void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failure is only printed; the text views are left unchanged.
                t.printStackTrace();
            }
        });



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
