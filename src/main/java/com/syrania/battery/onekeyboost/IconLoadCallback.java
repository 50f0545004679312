/*
 * Image-loader callback for the icon of a type-0 native ad, the counterpart of BannerLoadCallback.
 * It keeps the icon bitmap on the activity. When the banner bitmap and the ad data are also
 * present, it builds the ad view and shows it through AdManager. The callback that completes
 * second does the rendering; the first only stores its bitmap and returns at the check for the
 * missing one.
 */
package com.syrania.battery.onekeyboost;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.battery.AppLog;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.ad.AdManager;
import com.syrania.battery.ad.NativeAdData;
import com.syrania.battery.sdk.Analytics;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class IconLoadCallback extends SimpleImageLoadingListener {
    final ShortcutBoostActivity activity;
    final NativeAdData adData;

    IconLoadCallback(final ShortcutBoostActivity activity, final NativeAdData adData) {
        this.activity = activity;
        this.adData = adData;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
        AppLog.log("ShortcutBoostActivity", "load icon success. loadedImage: %s", bitmap);
        // destroyed is set in onDestroy; an icon arriving after that is ignored.
        if (this.activity.destroyed) {
            return;
        }
        // No icon is stored on a failed load, so the banner callback will stop at its icon check.
        if (bitmap == null) {
            return;
        }
        this.activity.iconBitmap = bitmap;
        if (this.activity.adData == null) {
            return;
        }
        if (this.activity.bannerBitmap == null) {
            return;
        }
        if (this.activity.iconBitmap == null) {
            return;
        }
        // Skips rendering when the activity marks the ad as already shown.
        if (this.activity.adShown) {
            return;
        }
        this.activity.adLoaded = true;
        if (this.activity.adView == null) {
            // Inflated at most once; the child views looked up here are cached on the activity for
            // any later rendering.
            this.activity.adView = ((ViewStub) this.activity.findViewById(R.id.shortcut_ad_stub)).inflate();
            this.activity.adTitleView = (TextView) this.activity.adView.findViewById(R.id.speed_ad_title_tv);
            this.activity.adDescView = (TextView) this.activity.adView.findViewById(R.id.speed_ad_desc);
            this.activity.adBannerView = (ImageView) this.activity.adView.findViewById(R.id.speed_banner_iv);
            this.activity.adIconView = (ImageView) this.activity.adView.findViewById(R.id.speed_ad_icon_iv);
            this.activity.adInstallButton = (TextView) this.activity.adView.findViewById(R.id.speed_ad_install_btn);
        }
        this.activity.adTitleView.setText(this.adData.getName());
        this.activity.adDescView.setText(this.adData.getDescription());
        this.activity.adBannerView.setImageBitmap(this.activity.bannerBitmap);
        this.activity.adIconView.setImageBitmap(this.activity.iconBitmap);
        this.activity.adInstallButton.setText(this.adData.getActionText());
        AdManager.getInstance().showAd(this.activity.adType, this.activity.adView);
        Analytics.logEvent(BatteryApp.getInstance(), "adclick", "outboost_adshow");
    }
}
