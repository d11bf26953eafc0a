/*
 * Shows the same AppHomeCmsBean list as pages of a ViewPager, one page per entry, using the
 * apphome_cms_item layout with image, title and a price shown only when positive. instantiateItem
 * inflates and binds a page, adds it to the pager and returns the page view itself as its key.
 * isViewFromObject compares against that key and destroyItem removes it. Pages carry no click
 * handling, and saveState returns null, so no pager state is kept across restores.
 */
package cn.dorteza.yddstation.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.AppHomeCmsBean;
import cn.dorteza.yddstation.utils.DisplayManager;

import java.util.ArrayList;
import java.util.List;

public class AppHomeTopCmsAdapter extends PagerAdapter {
    public Context mContext;
	private List<AppHomeCmsBean> cmsBeans;
	private LayoutInflater mInflater;
		
	public AppHomeTopCmsAdapter(List<AppHomeCmsBean> cmsBeans, Context context){
		this.mContext=context;
		this.cmsBeans = cmsBeans;
		// A null list becomes empty, so the pager shows no pages instead of throwing.
		if (this.cmsBeans == null)
			this.cmsBeans = new ArrayList<AppHomeCmsBean>();
		
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cmsBeans.size();
	}
	
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view, so plain equality identifies it.
        return view.equals(object);
    }

	@Override
	public void finishUpdate(View container) {

	}
   
	@Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
	
    @Override
    public Parcelable saveState() {
        return null;
    }
	
    @Override
	public void startUpdate(View container) {

	}
	
	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// Each page is inflated fresh; there is no view reuse as in a list adapter.
		View imageLayout = mInflater.inflate(R.layout.apphome_cms_item, view, false);
		
		ImageView img_cms_img = (ImageView) imageLayout.findViewById(R.id.img_cms_img);
		TextView text_cms_title = (TextView) imageLayout.findViewById(R.id.text_cms_title);
		TextView text_cms_price = (TextView) imageLayout.findViewById(R.id.text_cms_price);
		
		final AppHomeCmsBean appHomeCmsBean = cmsBeans.get(position);  
        
        // Bind the data to the page views.  
        DisplayManager.Display(mContext, appHomeCmsBean.getImgpath(), img_cms_img);
        text_cms_title.setText(appHomeCmsBean.getTitle());
        // There is no else branch here, so for a price of 0 or less the price view keeps whatever
        // visibility the layout gives it.
        if(appHomeCmsBean.getPrice()>0){
        	text_cms_price.setText(String.valueOf(""+appHomeCmsBean.getPrice()));
        	text_cms_price.setVisibility(View.VISIBLE);
        }
		
        ((ViewPager) view).addView(imageLayout, 0);
        
		// The page was added at index 0 of the pager just before this; the returned view is the
		// key later handed to destroyItem.
		return imageLayout;
	}

	/**
	 * The cast holds because instantiateItem always returns a View as the key.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
