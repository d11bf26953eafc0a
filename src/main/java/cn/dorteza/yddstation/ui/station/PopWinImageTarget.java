package cn.dorteza.yddstation.ui.station;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Puts the loaded popup picture in place and only then offers the close button.
 */
class PopWinImageTarget extends SimpleTarget<Bitmap> {

    private final YddPopWinEventActivity activity;

    PopWinImageTarget(YddPopWinEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        activity.contentImage.setImageBitmap(resource);
        activity.closeButton.setVisibility(View.VISIBLE);
    }
}
