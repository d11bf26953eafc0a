/*
 * Binds a list of AppHomeCmsBean entries to rows built from the apphome_cms_item layout, showing
 * each entry's image through DisplayManager, its title, and its price only when it is positive.
 * Tapping a row opens a screen chosen by the entry's type string: hotel info for "Hotel", InnPa
 * details for "Hotelpar", or the hotel list for "Search". For "Search" entries, the sort and price
 * values in the entry's filter map are first turned into index codes and written through
 * YddSharePreference. Only then is the list screen started.
 */
package cn.dorteza.yddstation.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.model.entity.AppHomeCmsBean;
import cn.dorteza.yddstation.ui.innpa.InnPaDetailsActivity;
import cn.dorteza.yddstation.ui.station.HotelInfoActivity;
import cn.dorteza.yddstation.ui.station.HotelListActivity;
import cn.dorteza.yddstation.utils.DisplayManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppHomeCmsAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, load images, write the filter preferences and start activities from
     * the click handler.
     */
    public Context mContext;
	private List<AppHomeCmsBean> cmsBeans;
	private DisplayImageOptions options;
	
	public AppHomeCmsAdapter(List<AppHomeCmsBean> cmsBeans, Context context){
		this.mContext=context;
		this.cmsBeans = cmsBeans;
		// A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
		if (this.cmsBeans == null)
			this.cmsBeans = new ArrayList<AppHomeCmsBean>();
		
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_hotel_icon)
		.showImageForEmptyUri(R.drawable.default_hotel_icon)
		.showImageOnFail(R.drawable.default_hotel_icon)
		.cacheOnDisc(true).cacheInMemory(true)
		.build();
	}
	
	@Override
	public int getCount() {
		return cmsBeans.size();
	}

	@Override
	public Object getItem(int position) {  
        return cmsBeans.get(position);  
    }  
      
    @Override
    public long getItemId(int position) {  
        // The position doubles as the id, so ids follow list order rather than the entries
        // themselves.
        return position;  
    }
  
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {  
        // A ViewHolder keeps references to children views to avoid unneccessary calls  
        // to findViewById() on each row.  
        ViewHolder holder;  
          
        // When convertView is not null, we can reuse it directly, there is no need  
        // to reinflate it. We only inflate a new View when the convertView supplied  
        // by ListView is null.  
        if (convertView == null) {  
            // Passing the parent with attachToRoot false lets the row take layout params from the
            // parent without attaching it, since the ListView attaches rows itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.apphome_cms_item, parent,false);
              
            // Creates a ViewHolder and store references to the child views  
            // we want to bind data to.  
            holder = new ViewHolder();  
            
            holder.img_cms_img = (ImageView) convertView.findViewById(R.id.img_cms_img);
            holder.text_cms_title = (TextView) convertView.findViewById(R.id.text_cms_title);
            holder.text_cms_price = (TextView) convertView.findViewById(R.id.text_cms_price);

            convertView.setTag(holder);  
        } else {  
            // Get the ViewHolder back to get fast access to the TextViews.  
            holder = (ViewHolder) convertView.getTag();  
        }  

        // Final so the click listener below can capture the entry bound to this position.
        final AppHomeCmsBean appHomeCmsBean = cmsBeans.get(position);  
          
        // Bind the data efficiently with the holder.  
        DisplayManager.Display(mContext, appHomeCmsBean.getImgpath(), holder.img_cms_img);
        holder.text_cms_title.setText(appHomeCmsBean.getTitle());
        // The else branch matters for recycled rows: a row first shown for a priced entry would
        // otherwise keep a visible price when reused for an entry with price 0 or less.
        if(appHomeCmsBean.getPrice()>0){
        	// The concatenation already yields the price as text, and String.valueOf returns that
        	// string unchanged.
        	holder.text_cms_price.setText(String.valueOf(""+appHomeCmsBean.getPrice()));
        	holder.text_cms_price.setVisibility(View.VISIBLE);
        } else {
        	holder.text_cms_price.setVisibility(View.GONE);
        }
          
        // A new listener is set on every bind, replacing the one left by the previous entry on a
        // recycled row, so a tap always acts on the current position.
        convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Calling equals on the literal keeps a null type from throwing; any type other
				// than the three exact, case-sensitive strings makes the tap do nothing.
				if ("Hotel".equals(appHomeCmsBean.getType())) {
					Intent intent = new Intent(mContext, HotelInfoActivity.class);
	            	// String.valueOf turns a null target id into the text "null" rather than a
	            	// null extra.
	            	intent.putExtra("cn.dorteza.yddstation.hotelId", String.valueOf(appHomeCmsBean.getTargetid()));
	            	mContext.startActivity(intent);
					
				} else if ("Hotelpar".equals(appHomeCmsBean.getType())) {
					Intent intent = new Intent(mContext, InnPaDetailsActivity.class);
					intent.putExtra("cn.dorteza.yddstation.paid", String.valueOf(appHomeCmsBean.getTargetid()));
					mContext.startActivity(intent);
					
				} else if ("Search".equals(appHomeCmsBean.getType())) {
					Intent intent = new Intent(mContext, HotelListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("cn.dorteza.yddstation.placeid", appHomeCmsBean.getTargetid());
					// With no filter map, the stored sort and price conditions are left as they
					// were.
					if(appHomeCmsBean.getFilter() != null){
						Map<String, String> filter = appHomeCmsBean.getFilter();
						if(filter.get("sort") != null){
							String sort = filter.get("sort");
							// Sort values map to codes scorenum to "0", distance to "1", pricefrom
							// to "2", priceto to "3"; any other value writes nothing and keeps the
							// earlier stored code.
							if("scorenum".equals(sort)){
								YddSharePreference.putConditionFilter(mContext, "0");
							}
							if("distance".equals(sort)){
								YddSharePreference.putConditionFilter(mContext, "1");
							}
							if("pricefrom".equals(sort)){
								YddSharePreference.putConditionFilter(mContext, "2");
							}
							if("priceto".equals(sort)){
								YddSharePreference.putConditionFilter(mContext, "3");
							}
						}
						// Both bounds must be present and match a pair exactly, e.g. pricefrom
						// "100" with priceto "200" stores "1", while "100" with "300" matches no
						// pair and stores nothing.
						if(filter.get("pricefrom") != null && filter.get("priceto") != null){
							String pricefrom = filter.get("pricefrom");
							String priceto = filter.get("priceto");
							if("1".equals(pricefrom) && "100".equals(priceto)){
								YddSharePreference.putConditionPrice(mContext, "0");
							}
							if("100".equals(pricefrom) && "200".equals(priceto)){
								YddSharePreference.putConditionPrice(mContext, "1");
							}
							if("200".equals(pricefrom) && "300".equals(priceto)){
								YddSharePreference.putConditionPrice(mContext, "2");
							}
							if("300".equals(pricefrom) && "500".equals(priceto)){
								YddSharePreference.putConditionPrice(mContext, "3");
							}
							if("500".equals(pricefrom) && "999999".equals(priceto)){
								YddSharePreference.putConditionPrice(mContext, "4");
							}
						}
					}
					
					// The preferences are written before the activity starts, so the new screen is
					// launched after the stored conditions have been updated.
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			}
		});
        return convertView;  
    }  
      
    /**
     * Caches the three child views of a row so rebinding skips findViewById.
     */
    static class ViewHolder {  
    	ImageView img_cms_img;
        TextView text_cms_title;
        TextView text_cms_price;
    }
}
