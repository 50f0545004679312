/*
 * AdListener2 for the home SAVER_BANNER request, holding the activity it reports to. Type 1
 * builds, sizes and loads an express view and hands it to showSaverAd at once. Type 0 only starts
 * the banner image load, and SaverBannerLoadCallback shows the card when the bitmap arrives. Other
 * types and failed results show nothing.
 */
package com.syrania.battery.home;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.ad.AdListener2;
import com.syrania.battery.ad.NativeAdData;
import com.syrania.battery.onekeyboost.BoostAdFragment;
import com.syrania.battery.sdk.Analytics;
import com.syrania.battery.util.CommonUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Handles the SAVER_BANNER result on the home screen. Type 1 shows an AdMob express view sized
 * to the screen; type 0 loads the banner first, then shows the native card.
 */
final class SaverAdLoadListener implements AdListener2 {
    final HomeTabActivity activity;

    SaverAdLoadListener(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdResult(boolean success, NativeAdData adData) {
        if (!success || adData == null) {
            return;
        }
        if (adData.getType() == 1) {
            Resources resources = activity.getResources();
            int margin = resources.getDimensionPixelSize(R.dimen.shortcut_ad_margin);
            // The usable width is the screen width less a margin on each side, converted to dp.
            // With 720 px and a 16 px margin, 688 px go to pxToDp.
            int width = CommonUtils.pxToDp(resources.getDisplayMetrics().widthPixels - margin * 2);
            // Below 280 dp no express ad is requested.
            if (width < 280) {
                return;
            }
            NativeExpressAdView adView = new NativeExpressAdView(activity);
            // Stored on the activity so that onDestroy destroys the view.
            activity.saverAdView = adView;
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The ad is as wide as the space left and 300 dp high.
            adView.setAdSize(new AdSize(width, 300));
            adView.setAdUnitId(activity.getString(R.string.admob_home));
            adView.loadAd(new AdRequest.Builder().build());
            // The fragment gets only the express view; its data and bitmap slots are null.
            activity.showSaverAd(BoostAdFragment.newInstance(null, null, adView));
        } else if (adData.getType() == 0) {
            // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888. The banner is cached both in
            // memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().loadImage(adData.getImage(), options, new SaverBannerLoadCallback(activity, adData));
        }
    }

    @Override
    public final void onAdClicked() {
        // Logged as an "adclick" event named "homeboost_cli", whichever ad type was shown.
        Analytics.logEvent(BatteryApp.getInstance(), "adclick", "homeboost_cli");
    }
}
