/*
 * Builds one fit-centred picture view per image passed in the intent, pages through them in a
 * ViewPager and keeps a "position/total" counter in step with the page shown. The counter is
 * written once for the starting index and then on every page change.
 */
package cn.dorteza.yddstation.ui.station;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.PagerViewAdapter;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.entity.HotelImage;
import cn.dorteza.yddstation.utils.DisplayManager;
import cn.dorteza.yddstation.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen gallery of hotel, room or review pictures: "stage.name" is the title,
 * "stage.all.image.list" the pictures and "cn.dorteza.yddstation.imgindex" the first one shown.
 */
public class DisplayHotelImgsActivity extends BaseActivity {

    private TextView txt_img_index;
    /**
     * Number of pages, fixed in onCreate; zero when no list was passed.
     */
    private int total;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_hotel_imgs);
        mContext = this;
        Toolbar toolbar = Toolbar.create(mContext);
        toolbar.isShowLeft(true);
        toolbar.isShowRight(false);
        toolbar.back();
        toolbar.setTitleText(getIntent().getStringExtra("stage.name"));

        // A missing list leaves the pager empty and the counter blank.
        ArrayList<HotelImage> imgs = (ArrayList<HotelImage>) getIntent().getSerializableExtra("stage.all.image.list");
        List<View> vs = new ArrayList<View>();
        if (imgs != null) {
            for (HotelImage img : imgs) {
                ImageView iv = new ImageView(mContext);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Prefers the large picture and falls back to the medium one when the large path
                // is null or empty.
                String url = TextUtils.isEmpty(img.getImgSrc_l()) ? img.getImgSrc_m() : img.getImgSrc_l();
                DisplayManager.display(url, iv);
                vs.add(iv);
            }
        }
        total = vs.size();
        txt_img_index = (TextView) findViewById(R.id.txt_img_index);
        ViewPager img_viewpage = (ViewPager) findViewById(R.id.img_viewpage);
        img_viewpage.setAdapter(new PagerViewAdapter(vs));
        img_viewpage.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The page listener fires only on changes, so the starting page's counter is written by
        // hand below; with 4 pictures and index 2 it reads "3/4".
        int index = getIntent().getIntExtra("cn.dorteza.yddstation.imgindex", 0);
        img_viewpage.setCurrentItem(index);
        showIndex(index);
    }

    private void showIndex(int position) {
        // Positions are zero-based, hence the +1.
        txt_img_index.setText(total == 0 ? "" : (position + 1) + "/" + total);
    }
}
