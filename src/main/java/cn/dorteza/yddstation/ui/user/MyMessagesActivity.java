/*
 * An Android screen that shows the app's messages and opens a detail screen when one is tapped.
 * getMessageList runs on every onStart, so the list is fetched again each time the screen becomes
 * visible, including on return from the detail screen. Each successful reply builds a new
 * MessageAdapter over the received list, or shows an empty-state layout when there are no
 * messages. A failed request leaves whatever is currently shown.
 */
package cn.dorteza.yddstation.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.LBaseAdapter;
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

import java.util.ArrayList;

public class MyMessagesActivity extends BaseActivity {
	private RelativeLayout no_result_layout;
	private TextView      no_result_text;
	private ListView lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assist_center);
		mContext=this;
		
		//顶部
        Toolbar toolbar=Toolbar.create(mContext);
        toolbar.isShowLeft(true);
        // The right button gets this activity as its click listener, but it is hidden on the next
        // line.
        toolbar.right_btn_layout.setOnClickListener(this);
        toolbar.isShowRight(false);
        toolbar.back();
        toolbar.setTitleText("消息中心");
        
        no_result_layout=(RelativeLayout)findViewById(R.id.no_result_layout);
        no_result_text=(TextView)findViewById(R.id.no_result_text);
        lv=(ListView) findViewById(R.id.assist_center_listview);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only MessageEntity items open the detail screen. The message id is passed under
				// the extra key "cn.dorteza.yddstation.messageid".
				if(parent.getAdapter().getItem(position) instanceof MessageEntity){
					MessageEntity entity= (MessageEntity)parent.getAdapter().getItem(position);
					Intent intent=new Intent(mContext,MessageDetailActivity.class);
					intent.putExtra("cn.dorteza.yddstation.messageid", entity.getId());
					startActivity(intent);
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
			}
        	
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		getMessageList();
	}
	private void getMessageList() {
	
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// A single request asks for page 1 with up to 99 messages. There is no further paging.
		params.put("pageSize", "99");
		params.put("pageIndex",String.valueOf(1));
		params.put("appType", Constant.APP_TYPE);
		// Prints the full query URL to standard output.
		System.out.println(FinalHttp.getUrlWithQueryString(
				Constant.GET_APP_MESSAGES,params));
		fh.get(Constant.GET_APP_MESSAGES,params,new AjaxCallBack<String>() {
			protected void onStart() {
			};

			protected void onSuccess(String s) {
				System.out.println(s);
				Gson gson=new Gson();
				MessageListBean messageListBean=gson.fromJson(s, MessageListBean.class);
				// A fresh adapter is made for each reply and replaces the one from any earlier
				// load.
				MessageAdapter messageAdapter=new MessageAdapter();
				ArrayList<MessageEntity> messageEntities=messageListBean.getMessages();
				// A null or empty message list shows the empty layout instead of replacing the
				// adapter, so rows from an earlier load stay in place.
				if(messageEntities!=null&&messageEntities.size()>0){
					messageAdapter.setContext(mContext).setT(messageEntities);
					lv.setAdapter(messageAdapter);
					no_result_layout.setVisibility(View.GONE);
				}else{
					no_result_layout.setVisibility(View.VISIBLE);
					no_result_text.setText("暂时还没有消息~");
				}
				
			}

			protected void onFailure(Throwable error, int errorNo, String strMsg) {
				// The failure is only printed. No message is shown to the user.
				error.printStackTrace();
			}
		});
	
	}
	/**
	 * Renders MessageEntity rows from the list passed in through setT and read back through getT.
	 */
	private class MessageAdapter extends LBaseAdapter<ArrayList<MessageEntity>>{
		private LayoutInflater mInflater;
		public MessageAdapter(){
			mInflater = LayoutInflater.from(mContext);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row and caches its three TextViews in a ViewHolder only when no recycled
			// view is given. Recycled rows reuse the cached holder.
			if(convertView==null){
				convertView=mInflater.inflate(R.layout.my_message_item, null);
				holder=new ViewHolder();
				holder.my_message_name=(TextView)convertView.findViewById(R.id.my_message_name);
				holder.my_message_content=(TextView)convertView.findViewById(R.id.my_message_content);
				holder.my_message_time=(TextView)convertView.findViewById(R.id.my_message_time);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			MessageEntity messageEntity=(MessageEntity) getT().get(position);
			holder.my_message_name.setText(messageEntity.getTitle());
			// HTML tags are stripped from the content before it is shown as plain text.
			holder.my_message_content.setText(StringUtils.removeHTMLTag(messageEntity.getContent()));
			// Keeps only the first 16 characters of the creation time, so a value in the form
			// yyyy-MM-dd HH:mm:ss displays as yyyy-MM-dd HH:mm.
			holder.my_message_time.setText(messageEntity.getCreatetime().substring(0, 16));
			return convertView;
		}
		
		class ViewHolder {
			TextView my_message_name;
			TextView my_message_content;
			TextView my_message_time;
		}
		
	}
	
}
