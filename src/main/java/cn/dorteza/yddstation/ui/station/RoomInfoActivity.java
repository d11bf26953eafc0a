/*
 * Shows one hotel room from the serialized HotelRoomEntity passed in the intent: name,
 * description, facilities, price, booking state and a paged gallery of its images. onCreate reads
 * the entity, binds the views through init, fills the texts and builds one ImageView per image
 * into vs, which backs the ViewPager. currentPos is the shared page index: swipes write it, the
 * arrow buttons change it through changePage, and indexChange reads it to show or hide the arrows.
 * Before booking, the minimum night count is checked against the stored check-in and check-out
 * dates, and then the same intent extras go to the order screen.
 */
package cn.dorteza.yddstation.ui.station;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.PagerViewAdapter;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.entity.HotelImage;
import cn.dorteza.yddstation.model.entity.HotelRoomEntity;
import cn.dorteza.yddstation.utils.ApiDataUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.TimeUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Room detail screen built from the HotelRoomEntity in the "cn.dorteza.yddstation.hotelroom" extra.
 * When that extra is absent, no text is set and vs stays null.
 */
public class RoomInfoActivity extends BaseActivity {

    private LinearLayout room_layout;
    private TextView txt_room_name;
    private TextView txt_room_intro;
    private TextView txt_room_facility;
    private TextView txt_room_price;
    private ImageView left_pointer;
    private ImageView right_pointer;
    private Button btn_room_book;
    private ViewPager img_viewpage;
    private PagerViewAdapter adapter;
    /**
     * Page views in image order, so a pager position is also an index into the room's image list.
     */
    private List<View> vs;
    /**
     * Index of the page shown; it starts at 0 to match the pager's first item.
     */
    private int currentPos = 0;
    private RelativeLayout close_layout;
    private LinearLayout room_info_layout;
    private TextView txt_dodo_price;
    private TextView txt_phone_price_tilte;
    private LinearLayout dodo_price;

    /**
     * Every gallery image uses the same placeholder while loading, for an empty URI and on
     * failure, and is cached in memory and on disk.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roominfo);
        mContext = this;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.hotel_details_page_stage_default_icon)
                .showImageForEmptyUri(R.drawable.hotel_details_page_stage_default_icon)
                .showImageOnFail(R.drawable.hotel_details_page_stage_default_icon).cacheInMemory(true)
                .cacheOnDisc(true).build();

        // The entity is read before init, but the texts below need the views that init finds, so
        // init must run before any of them are set.
        hotelRoomEntity = (HotelRoomEntity) getIntent().getSerializableExtra("cn.dorteza.yddstation.hotelroom");
        init();

        if (hotelRoomEntity != null) {
            txt_room_name.setText(hotelRoomEntity.getName());
            txt_room_intro.setText(hotelRoomEntity.getDescription());
            txt_room_facility.setText(hotelRoomEntity.facilitieInfo());
            // A positive app-specific price becomes the main price, and the average price is shown
            // struck through on the "多多价" line; zero or less shows only the average price and
            // hides both app-price views. For example, an app price of 199 with an average of 238
            // shows 199, with 238 crossed out.
            if (hotelRoomEntity.getAppSpecificMoney() > 0) {
                txt_phone_price_tilte.setVisibility(View.VISIBLE);
                dodo_price.setVisibility(View.VISIBLE);
                txt_room_price.setText(hotelRoomEntity.getAppSpecificMoney() + "");
                txt_dodo_price.getPaint().setAntiAlias(true);
                // setFlags replaces all of the paint's flags, so ANTI_ALIAS_FLAG is ORed in again
                // alongside the strike-through.
                txt_dodo_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                txt_dodo_price.setText("多多价：" + hotelRoomEntity.getAvgPrice());
            } else {
                txt_room_price.setText(hotelRoomEntity.getAvgPrice() + "");
                txt_phone_price_tilte.setVisibility(View.GONE);
                dodo_price.setVisibility(View.GONE);
            }
            // init already ran, and setOnClickListener makes a view clickable, so
            // setClickable(false) must come after it to take effect; the click handler also checks
            // isOpen before booking.
            if (!hotelRoomEntity.isOpen()) {
                btn_room_book.clearFocus();
                btn_room_book.setClickable(false);
                btn_room_book.setText("订满");
                btn_room_book.setBackgroundResource(R.drawable.room_status_full_btn_default_bg);
            } else {
                btn_room_book.setText("预订");
                btn_room_book.setBackgroundResource(R.drawable.room_status_btn_press_bg);
            }

            final ArrayList<HotelImage> imgs = hotelRoomEntity.getImgs();

            // vs is created even when there are no images, so the adapter gets an empty list
            // rather than null.
            vs = new ArrayList<View>();
            if (imgs != null && imgs.size() > 0) {
                for (int i = 0; i < imgs.size(); i++) {
                    // The loop index is copied to a final local so that each click listener opens
                    // the gallery at its own image.
                    final int imgPosition = i;
                    ImageView iv = new ImageView(mContext);
                    LinearLayout.LayoutParams linpa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    iv.setLayoutParams(linpa);
                    iv.setAdjustViewBounds(true);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    vs.add(iv);
                    ((BaseActivity) mContext).imageLoader.displayImage(imgs.get(i).getImgSrc_l(), iv, options);
                    iv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (imgs != null && imgs.size() > 0) {
                                // The full list and the tapped index go to the full-screen
                                // gallery, so it opens on the image the user tapped.
                                Intent intent = new Intent(mContext, DisplayHotelImgsActivity.class);
                                intent.putExtra("stage.name", hotelRoomEntity.getName());
                                intent.putExtra("stage.all.image.list", imgs);
                                intent.putExtra("cn.dorteza.yddstation.imgindex", imgPosition);
                                mContext.startActivity(intent);
                                ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            }
                        }
                    });
                }
            }

            adapter = new PagerViewAdapter(vs);
            img_viewpage.setAdapter(adapter);

            // Sets the arrows for the first page before any swipe; with a single image both arrows
            // are hidden.
            indexChange(currentPos);
            img_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Keeping currentPos in step with swipes lets the arrow buttons move on from
                    // the page actually shown.
                    currentPos = position;
                    indexChange(currentPos);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


        }

    }

    private void init() {
        room_layout = (LinearLayout) this.findViewById(R.id.room_layout);
        txt_room_name = (TextView) this.findViewById(R.id.txt_room_name);
        txt_room_intro = (TextView) this.findViewById(R.id.txt_room_intro);
        txt_room_facility = (TextView) this.findViewById(R.id.txt_room_facility);
        txt_room_price = (TextView) this.findViewById(R.id.txt_room_price);
        left_pointer = (ImageView) this.findViewById(R.id.left_pointer);
        right_pointer = (ImageView) this.findViewById(R.id.right_pointer);
        btn_room_book = (Button) this.findViewById(R.id.btn_room_book);
        img_viewpage = (ViewPager) this.findViewById(R.id.img_viewpage);
        close_layout = (RelativeLayout) this.findViewById(R.id.close_layout);
        room_info_layout = (LinearLayout) this.findViewById(R.id.room_info_layout);
        txt_dodo_price = (TextView) this.findViewById(R.id.txt_dodo_price);
        txt_phone_price_tilte = (TextView) this.findViewById(R.id.txt_phone_price_tilte);
        dodo_price = (LinearLayout) this.findViewById(R.id.dodo_price);

        // Tapping the info area or the close area both just finish the screen with the slide
        // animation.
        room_info_layout.setOnClickListener(this);
        close_layout.setOnClickListener(this);
        btn_room_book.setOnClickListener(this);
        left_pointer.setOnClickListener(this);
        right_pointer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.room_info_layout:
                finish();
                ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            case R.id.close_layout:
                finish();
                ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            case R.id.left_pointer:
                changePage(false);
                break;
            case R.id.right_pointer:
                changePage(true);
                break;
            case R.id.btn_room_book:
                if (hotelRoomEntity.isOpen()) {
                    // 连住房间，在查看日期跨度是否符合最小预定日期需求
                    if (hotelRoomEntity.getMinNight() > 0) {
                        String checkin = ApiDataUtil.getCheckinDate(mContext);
                        String checkout = ApiDataUtil.getCheckoutDate(mContext);
                        int diff = 0;
                        try {
                            diff = TimeUtil.dateDiff(checkin, checkout);
                            if (diff < hotelRoomEntity.getMinNight()) {
                                CustomToast.showShortText(mContext, "该房间为连住房，请调整入住天数大于"+hotelRoomEntity.getMinNight()+"天");
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    Intent intent = new Intent(mContext, FillInOrderActivity.class);
                    // Copies every extra of this screen's intent, including the room entity, to
                    // the order screen.
                    intent.putExtras(getIntent());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    // This screen closes after starting the order screen, so going back from the
                    // order does not return here.
                    finish();
                    ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
                break;
        }
    }

    /**
     * tag true steps forward and false steps back; at either end the method returns with
     * currentPos unchanged, so with three pages at index 2, next does nothing.
     */
    private void changePage(boolean tag) {
        if (tag) {// tag true->next ; false->previous;
            if (currentPos == vs.size() - 1) {
                return;
            } else {
                currentPos++;
            }
        } else {
            if (currentPos == 0) {
                return;
            } else {
                currentPos--;
            }
        }
        // setCurrentItem can also trigger onPageSelected with the same index; the direct
        // indexChange call keeps the arrows correct either way.
        img_viewpage.setCurrentItem(currentPos);
        indexChange(currentPos);

    }

    /**
     * Shows the left arrow only when a previous page exists and the right arrow only when a next
     * one does. The show animation runs only for an arrow that was GONE, so a visible arrow is not
     * animated again. With no pages it returns and leaves the arrows as laid out.
     */
    private void indexChange(int index) {
        if (vs == null || vs.size() <= 0) {
            return;
        }
        int size = vs.size();
        if (size == 1) {
            left_pointer.setVisibility(View.GONE);
            right_pointer.setVisibility(View.GONE);
        } else if (size > 1) {
            if (index == 0) {
                left_pointer.setVisibility(View.GONE);
                left_pointer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pointer_dismiss));
                if (right_pointer.getVisibility() == View.GONE) {
                    right_pointer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pointer_show));
                }
                right_pointer.setVisibility(View.VISIBLE);
            } else if (index == size - 1) {
                if (left_pointer.getVisibility() == View.GONE) {
                    left_pointer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pointer_show));
                }
                left_pointer.setVisibility(View.VISIBLE);
                right_pointer.setVisibility(View.GONE);
                right_pointer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pointer_dismiss));
            } else {
                if (left_pointer.getVisibility() == View.GONE) {
                    left_pointer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pointer_show));
                }
                if (right_pointer.getVisibility() == View.GONE) {
                    right_pointer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pointer_show));
                }
                left_pointer.setVisibility(View.VISIBLE);
                right_pointer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Set once in onCreate and read by the booking click and the image click listeners; it stays
     * null when the extra is missing.
     */
    private HotelRoomEntity hotelRoomEntity;
}
