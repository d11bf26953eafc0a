/*
 * Displays a promotion popup whose image and action come from a PopWinDataEntity passed in the
 * intent. onCreate loads the image with Glide through ImageTransform into PopWinImageTarget, with
 * the close button hidden at first. Tapping the image routes on the entity's type string to a
 * promotion, hotel, coupon, search list or external link, and then the popup finishes. The
 * exception is a coupon that needs login first, and onActivityResult completes that case once
 * login succeeds.
 */
package cn.dorteza.yddstation.ui.station;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.entity.PopWinDataEntity;
import cn.dorteza.yddstation.ui.user.LoginActivity;
import cn.dorteza.yddstation.utils.LinkRouter;
import cn.dorteza.yddstation.utils.image.ImageTransform;

import com.bumptech.glide.Glide;

public class YddPopWinEventActivity extends BaseActivity {
    ImageView contentImage;
    ImageView closeButton;
    private PopWinDataEntity popWinData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ydd_pop_win_event);
        context = this;
        popWinData = (PopWinDataEntity) getIntent().getSerializableExtra("cn.dorteza.yddstation.popWinData");

        contentImage = (ImageView) findViewById(R.id.content_image);
        contentImage.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.close_button);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(this);

        Glide.with(context).load(popWinData.getImgpath()).asBitmap().transform(new ImageTransform(context))
                .into(new PopWinImageTarget(this));

    }

    @Override
    public void onClick(View v) {
        // isFinish stays true for every type except DodoCoupon without a logged-in member, so the
        // popup normally closes after its action.
        boolean isFinish = true;
        switch (v.getId()){
            case R.id.content_image:
                // Comparing from the constant side means a null type matches no branch, and the
                // popup simply finishes.
                if("UserEvent".equals(popWinData.getType())){
                    LinkRouter.openPromotion(context, String.valueOf(popWinData.getSubject()),String.valueOf(popWinData.getLinkurl()), null);
                }else if("HotelEvent".equals(popWinData.getType())){
                    LinkRouter.openHotelPromotion(context, String.valueOf(popWinData.getSubject()), String.valueOf(popWinData.getLinkurl()), null);
                }else if("MemberCard".equals(popWinData.getType())){
                    LinkRouter.openMemberCard(context);
                }else if("DodoCoupon".equals(popWinData.getType())){
                    // With no member id, login starts with request code 104 and the popup stays
                    // open, so onActivityResult can open the coupon page afterwards.
                    if(TextUtils.isEmpty(YddStationApplicaotion.memberId)){
                        isFinish = false;
                        Intent intent1 = new Intent(context, LoginActivity.class);
                        ((Activity) context).startActivityForResult(intent1, 104);
                        ((Activity) context).overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
                    }else{
                        LinkRouter.openCoupon(context, 2);
                    }
                }else if("HotelPar".equals(popWinData.getType())){
                    LinkRouter.openHotelPar(context, String.valueOf(popWinData.getTargetId()));
                }else if("Hotel".equals(popWinData.getType())){
                    LinkRouter.openHotel(context, String.valueOf(popWinData.getTargetId()));
                }else if("Search".equals(popWinData.getType())){
                    // Search opens the hotel list, passing the target id as the place id.
                    Context listContext = context;
                    String placeId = String.valueOf(popWinData.getTargetId());
                    Intent listIntent = new Intent(listContext, HotelListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cn.dorteza.yddstation.placeid", placeId);
                    listIntent.putExtras(bundle);
                    listContext.startActivity(listIntent);
                }else if("OuterLink".equals(popWinData.getType())){
                    // An empty link opens nothing, yet the popup still finishes.
                    if(!TextUtils.isEmpty(popWinData.getLinkurl())){
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(popWinData.getLinkurl())));
                    }
                }
                if(isFinish){
                    finish();
                    whenFinish();
                }
                break;
            case R.id.close_button:
                finish();
                whenFinish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login result (104 with RESULT_OK) closes the popup and opens the
        // coupon page with the same argument 2 as the logged-in path; any other result leaves the
        // popup open.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 104:
                    finish();
                    whenFinish();
                    LinkRouter.openCoupon(context, 2);
                    break;
                default:
                    break;
            }
        }
    }
}
