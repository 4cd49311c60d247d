/*
 * Full-screen splash dialog that cannot be cancelled and shows an assets image chosen by screen
 * orientation. onCreate sets an empty LinearLayout as the content and installs the dismiss
 * listener. onAttachedToWindow then loads the image into that layout. Dismissing the dialog
 * reports to the SplashFinishListener.
 */
package com.fennotix.sdk.us.splash.exit;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennotix.sdk.framework.common.TUtils;

public class SplashDialog extends Dialog {
    private Context context;
    private ImageView imageView;
    private LinearLayout layout;
    /**
     * Package-private so DialogDismissListener can read it; it may be null.
     */
    SplashFinishListener listener;

    public SplashDialog(Context context, SplashFinishListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Bitmap rawImg;
        // Portrait loads the port asset, and every other orientation value, including undefined,
        // loads the land asset.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rawImg = TUtils.getImageFromAssetsFile(context, "tiny/tiny_splash_port.png");
        } else {
            rawImg = TUtils.getImageFromAssetsFile(context, "tiny/tiny_splash_land.png");
        }
        imageView = new ImageView(context);
        //设置原图
        imageView.setImageBitmap(rawImg);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Relies on onCreate having already built layout, which happens when show() first runs,
        // before the window is attached.
        layout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The same bitmap is also set as the stretched background behind the fit-centered copy, so
        // the space left by letterboxing is filled with the image.
        layout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), rawImg));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent full-screen theme is applied to the context before the content view is
        // set.
        getContext().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        layout = new LinearLayout(context);
        // With touch-outside and back cancelling both disabled, only an explicit dismiss() closes
        // the splash and triggers the finish listener.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.setOnDismissListener(new DialogDismissListener(this));
        this.setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public interface SplashFinishListener {
        void onFinish();
    }
}
