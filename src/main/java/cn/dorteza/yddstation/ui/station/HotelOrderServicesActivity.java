/*
 * Shows which booking services apply to a chosen room: guarantee, fast confirmation, refund
 * window, cashback, mobile price, lowest price and merchant promotion. initView reads an
 * AvailRoomEntity and an optional PromotionWayEntity from the Intent extras. It then makes each
 * section's layout visible only when that room's data calls for it, and fills the refund, cashback
 * and promotion text. Sections are only ever switched to visible here, so any section whose
 * condition fails keeps the visibility set in the layout. Tapping the close area or the cancel
 * area finishes the screen.
 */
package cn.dorteza.yddstation.ui.station;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.entity.AvailRoomEntity;
import cn.dorteza.yddstation.model.entity.PromotionWayEntity;

public class HotelOrderServicesActivity extends BaseActivity {

    // 页面数据
    private PromotionWayEntity selectPromotion;
    /**
     * Stays null when the Intent has no extras; then no section is touched.
     */
    private AvailRoomEntity availRoomEntity;

    private RelativeLayout order_guarantee_layout, order_fastconfirm_layout,
            order_refund_layout, order_rebate_layout, order_mobileprice_layout,
            order_promotion_layout, order_lowprice_layout,
            order_service_close_layout;
    private LinearLayout select_cancle;
    private TextView txt_order_refund_name, txt_order_refund_desc,
            txt_order_rebate_desc, txt_order_promotion_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotelorder_services);
        initView();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();

        // Without extras both entities stay null, so only the view lookups and the close listener
        // take effect.
        if (bundle != null) {
            availRoomEntity = (AvailRoomEntity) getIntent()
                    .getSerializableExtra("cn.dorteza.yddstation.availRoomEntity");

            selectPromotion = (PromotionWayEntity) getIntent()
                    .getSerializableExtra("cn.dorteza.yddstation.selectPromotion");
        }

        order_guarantee_layout = (RelativeLayout) findViewById(R.id.order_guarantee_layout);
        order_fastconfirm_layout = (RelativeLayout) findViewById(R.id.order_fastconfirm_layout);
        order_refund_layout = (RelativeLayout) findViewById(R.id.order_refund_layout);
        order_rebate_layout = (RelativeLayout) findViewById(R.id.order_rebate_layout);
        order_mobileprice_layout = (RelativeLayout) findViewById(R.id.order_mobileprice_layout);
        order_promotion_layout = (RelativeLayout) findViewById(R.id.order_promotion_layout);
        order_lowprice_layout = (RelativeLayout) findViewById(R.id.order_lowprice_layout);

        select_cancle = (LinearLayout) findViewById(R.id.select_cancle);
        select_cancle.setOnClickListener(this);

        txt_order_refund_name = (TextView) findViewById(R.id.txt_order_refund_name);
        txt_order_refund_desc = (TextView) findViewById(R.id.txt_order_refund_desc);
        txt_order_rebate_desc = (TextView) findViewById(R.id.txt_order_rebate_desc);
        txt_order_promotion_desc = (TextView) findViewById(R.id.txt_order_promotion_desc);

        if (availRoomEntity != null) {

            /**
             * 担保
             *
             ***/
            if (availRoomEntity.getSecurepay() != null && availRoomEntity.getSecurepay()) {
                order_guarantee_layout.setVisibility(View.VISIBLE);
            }

            /**
             * 快速确认
             */
            if (availRoomEntity.getAutoConfirm() != null && availRoomEntity.getAutoConfirm()) {
                order_fastconfirm_layout.setVisibility(View.VISIBLE);
            }

            /**
             * 退款
             */
            if (availRoomEntity.getRefundDays() > 0) {
                txt_order_refund_name.setText("提前" + availRoomEntity.getRefundDays()
                        + "天可退");
                txt_order_refund_desc.setText("提前" + availRoomEntity.getRefundDays()
                        + "天可以无条件无理由退款，示例旅行保障订金在7个工作日内原路退回");
                order_refund_layout.setVisibility(View.VISIBLE);
            }

            /**
             * 返现
             */
            if (availRoomEntity.getOrigCashback() > 0) {

                // OTA返现小于APP返现时两者都展示，否则只展示OTA返现
                if (availRoomEntity.getOrigCashback() < availRoomEntity.getCashback()) {
                    String origiDesc = "离店之后点评能够获得￥" + availRoomEntity.getOrigCashback() + "元返现；若使用手机APP发表点评则能获得￥" + availRoomEntity.getCashback() + "元返现";
                    SpannableStringBuilder style = new SpannableStringBuilder(origiDesc);

                    // Each span runs from the first "￥"+amount occurrence for its length,
                    // enlarging it 1.2× and colouring it orange. Example: amounts 10 and 20
                    // highlight "￥10" and "￥20". The original amount appears first in the text, so
                    // its search always lands on its own position.
                    style.setSpan(new RelativeSizeSpan(1.2f), origiDesc.indexOf(String.valueOf("￥" + availRoomEntity.getCashback())), origiDesc.indexOf(String.valueOf("￥" + availRoomEntity.getCashback())) + String.valueOf("￥" + availRoomEntity.getCashback()).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_orange)), origiDesc.indexOf(String.valueOf("￥" + availRoomEntity.getCashback())), origiDesc.indexOf(String.valueOf("￥" + availRoomEntity.getCashback())) + String.valueOf("￥" + availRoomEntity.getCashback()).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    style.setSpan(new RelativeSizeSpan(1.2f), origiDesc.indexOf(String.valueOf("￥" + availRoomEntity.getOrigCashback())), origiDesc.indexOf(String.valueOf("￥" + availRoomEntity.getOrigCashback())) + String.valueOf("￥" + availRoomEntity.getOrigCashback()).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_orange)), origiDesc.indexOf(String.valueOf("￥" + availRoomEntity.getOrigCashback())), origiDesc.indexOf(String.valueOf("￥" + availRoomEntity.getOrigCashback())) + String.valueOf("￥" + availRoomEntity.getOrigCashback()).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    txt_order_rebate_desc.setText(style);
                    order_rebate_layout.setVisibility(View.VISIBLE);
                } else {
                    String origiDesc = "离店之后点评能够获得￥" + availRoomEntity.getOrigCashback() + "元返现";
                    SpannableStringBuilder style = new SpannableStringBuilder(origiDesc);
                    style.setSpan(new RelativeSizeSpan(1.2f), origiDesc.indexOf(String.valueOf("￥" + availRoomEntity.getOrigCashback())), origiDesc.indexOf(String.valueOf("￥" + availRoomEntity.getOrigCashback())) + String.valueOf("￥" + availRoomEntity.getOrigCashback()).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_orange)), origiDesc.indexOf(String.valueOf("￥" + availRoomEntity.getOrigCashback())), origiDesc.indexOf(String.valueOf("￥" + availRoomEntity.getOrigCashback())) + String.valueOf("￥" + availRoomEntity.getOrigCashback()).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    txt_order_rebate_desc.setText(style);
                    order_rebate_layout.setVisibility(View.VISIBLE);

                }

            }

            /**
             * 手机优惠
             */
            if (availRoomEntity.getAppSpecPrice() != null
                    && availRoomEntity.getAppSpecPrice()) {
                order_mobileprice_layout.setVisibility(View.VISIBLE);
            }

            // The lowest-price row is shown for every room once the entity is present.
            order_lowprice_layout.setVisibility(View.VISIBLE);

            /**
             * 商家优惠
             */
            if (availRoomEntity.getSalePromotions() != null && availRoomEntity.getSalePromotions().size() > 0) {
                if (selectPromotion != null) {
                    StringBuffer sb = new StringBuffer();
                    // Type 1 reads like "连住3晚，减免50元". Type 2 multiplies the discount ratio by 10,
                    // so 0.85 shows about "8.5折优惠".
                    if (selectPromotion.getPromotionType() == 1) {
                        sb.append("连住").append(selectPromotion.getDuringHotelDays())
                                .append("晚，减免").append(selectPromotion.getReducePrice())
                                .append("元");
                    } else if (selectPromotion.getPromotionType() == 2) {
                        sb.append("连住").append(selectPromotion.getDuringHotelDays())
                                .append("晚，享受")
                                .append(selectPromotion.getDiscountOf().floatValue() * 10.0F)
                                .append("折优惠");
                    } else {
                        // Any other type shows the promotion's own description.
                        sb.append(selectPromotion.getPromotionDescribe());
                    }
                    txt_order_promotion_desc.setText(sb.toString());
                    order_promotion_layout.setVisibility(View.VISIBLE);
                } else {
                    txt_order_promotion_desc.setText("您尚未选择商家促销");
                    order_promotion_layout.setVisibility(View.VISIBLE);
                }

            }
        }

        // The close listener is set whether or not extras were present, so the screen can always
        // be dismissed.
        order_service_close_layout = (RelativeLayout) findViewById(R.id.order_service_close_layout);
        order_service_close_layout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both the close area and the cancel area just finish the screen.
        switch (v.getId()) {
            case R.id.order_service_close_layout:
                finish();
                break;
            case R.id.select_cancle:
                finish();
                break;
            default:
                break;
        }
    }

}
