/*
 * Edits one text field of the member profile and saves it to the server. The launching intent
 * supplies the title, a type, the current content and the parameter name the server expects for
 * the value. Saving rejects empty text and, for type "email", text that fails the email check.
 * Unchanged text returns RESULT_OK at once. Changed text is posted with the member id and stored
 * credentials to the member update address, and the response goes to EditSaveCallback. When no
 * login is stored, the login screen is opened with request code 104.
 */
package cn.dorteza.yddstation.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.network.HttpClient;
import cn.dorteza.yddstation.network.ParamsBody;
import cn.dorteza.yddstation.model.entity.ApiLogtoken;
import cn.dorteza.yddstation.utils.ApiConfig;
import cn.dorteza.yddstation.utils.StringUtils;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.widget.Toolbar;

import java.util.HashMap;
import java.util.Map;

public class EditContentActivity extends BaseActivity {
    private String title;

    private String content;

    /**
     * Used as the request key for the new value and echoed back in the result, so the caller can
     * tell which field changed.
     */
    String parameter;

    private EditText editText;

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_content);
        context = this;

        title = getIntent().getStringExtra("cn.dorteza.yddstation.title");
        type = getIntent().getStringExtra("cn.dorteza.yddstation.type");
        content = getIntent().getStringExtra("cn.dorteza.yddstation.content");
        parameter = getIntent()
                .getStringExtra("cn.dorteza.yddstation.parameter");

        Toolbar titleBar = Toolbar.create(this);
        titleBar.isShowLeft(true);
        titleBar.setTitleText(title);
        titleBar.isShowRight(true);
        titleBar.setRightText("保存");
        titleBar.back();
        titleBar.right_btn_layout.setOnClickListener(this);

        editText = (EditText) findViewById(R.id.edit_content);
        editText.setText(content);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.right_btn_layout:
            String text = editText.getText().toString();
            // break leaves the screen open so the user can correct the input.
            if (TextUtils.isEmpty(text)) {
                CustomToast.showShortText(context, "输入的内容不能为空");
                break;
            }

            if ("email".equals(type)
                    && !StringUtils.isEmail(text)) {
                CustomToast.showShortText(context, "请输入正确的邮箱格式");
                break;
            }

            Intent intent = new Intent();
            // The result carries both the text and the parameter name, the same pair in both
            // return paths.
            intent.putExtra("cn.dorteza.yddstation.modify.content", text);
            intent.putExtra("cn.dorteza.yddstation.parameter", parameter);

            // nothing changed, return without a request
            if (text.equals(content)) {
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }

            ApiLogtoken logtoken = (ApiLogtoken) YddSharePreference.getContent(context, YddSharePreference.USER_INFO, ApiLogtoken.class);
            // With no stored credentials, the request cannot be signed, so the user is sent to log
            // in first and the screen stays open.
            if (logtoken == null) {
                CustomToast.showShortText(context, "登录已过期，请重新登录");
                Intent loginIntent = new Intent(context, LoginActivity.class);
                startActivityForResult(loginIntent, 104);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            }

            HttpClient apiClient = new HttpClient();
            Map<String, String> map = new HashMap<String, String>();
            // The field name comes from the intent; for example, parameter "email" sends
            // email=<text> along with the credentials.
            map.put(parameter, text);
            map.put("memberId", YddSharePreference.getMemberId(context));
            map.put("dodoUuid", logtoken.getDodoUuid());
            map.put("accesstoken", logtoken.getAccessToken());
            ParamsBody params = new ParamsBody(map);

            // The activity is not finished here; the callback receives this activity and the new
            // text.
            apiClient.upload(ApiConfig.MEMBER_UPDATE_URL, params, new
                    EditSaveCallback(this, text));
            break;

        default:
            break;
        }
    }
}
