/*
 * Image-loader callback for the banner of a type-0 native ad. It stores the banner bitmap on the
 * activity. Once the icon bitmap is also there, it fills the ad layout from the captured ad data
 * and hands the view to AdManager for display. IconLoadCallback does the same from the other side,
 * so the order in which the two images finish does not matter.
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

final class BannerLoadCallback extends SimpleImageLoadingListener {
    final ShortcutBoostActivity activity;
    final NativeAdData adData;

    BannerLoadCallback(final ShortcutBoostActivity activity, final NativeAdData adData) {
        this.activity = activity;
        this.adData = adData;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
        AppLog.log("ShortcutBoostActivity", "load banner success. loadedImage: %s", bitmap);
        // After onDestroy the views must not be touched, so a late image is dropped.
        if (this.activity.destroyed) {
            return;
        }
        // A failed load leaves bannerBitmap unset, so the icon callback also stops at its banner
        // check.
        if (bitmap == null) {
            return;
        }
        this.activity.bannerBitmap = bitmap;
        if (this.activity.adData == null) {
            return;
        }
        if (this.activity.bannerBitmap == null) {
            return;
        }
        if (this.activity.iconBitmap == null) {
            return;
        }
        if (this.activity.adShown) {
            return;
        }
        // Marks the ad as occupying the layout so getOffsetY reserves room for it.
        this.activity.adLoaded = true;
        // The stub is inflated only once and later calls reuse the views found here, since a
        // ViewStub cannot inflate twice.
        if (this.activity.adView == null) {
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
