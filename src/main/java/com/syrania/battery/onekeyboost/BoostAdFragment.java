/*
 * Fragment that shows ads on the boost screen. A built-in default ad for SAVER_BANNER fills the
 * default area with its icon and click handler; when there is no default ad, that area is hidden.
 * A NativeExpressAdView given to newInstance is placed in the ad container. Failing that, native
 * ad data with its bitmap fills a layout inflated from a ViewStub and is handed to AdManager. Both
 * the native view path and the stub path log the same analytics event.
 */
package com.syrania.battery.onekeyboost;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.ad.AdConfig;
import com.syrania.battery.ad.AdManager;
import com.syrania.battery.ad.NativeAdData;
import com.syrania.battery.ad.defaults.AdContent;
import com.syrania.battery.ad.defaults.DefaultAdManager;
import com.syrania.battery.sdk.Analytics;
import com.syrania.battery.util.AppInstallChecker;
import com.syrania.battery.view.BaseFragment;
import com.google.android.gms.ads.NativeExpressAdView;

public class BoostAdFragment extends BaseFragment {

    private ViewGroup adParentLayout;
    private NativeExpressAdView nativeAdView;

    private ViewGroup adContainer;
    private View defaultRoot;
    private ImageView iconView;

    private NativeAdData adData;
    private Bitmap adBitmap;
    private View stubView;
    private TextView stubTitleView;
    private TextView stubSummaryView;
    private ImageView stubBannerView;
    private TextView stubActionButton;

    /**
     * This one type drives both the default ad lookup and the AdManager call.
     */
    private AdConfig.AdType adType = AdConfig.AdType.SAVER_BANNER;

    /**
     * The ad objects are kept only in fields, not in the arguments bundle, so a fragment that the
     * system recreates has none of them and shows only the default ad.
     */
    public static BoostAdFragment newInstance(NativeAdData adData, Bitmap adBitmap, NativeExpressAdView nativeAdView) {
        BoostAdFragment fragment = new BoostAdFragment();
        fragment.adData = adData;
        fragment.adBitmap = adBitmap;
        fragment.nativeAdView = nativeAdView;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout attributes on the layout's root element are not
        // applied.
        return inflater.inflate(R.layout.fg_boost_ad, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adParentLayout = (ViewGroup) view.findViewById(R.id.op_ad_parent_ll);
        adContainer = (ViewGroup) view.findViewById(R.id.ob_ad_container);
        defaultRoot = view.findViewById(R.id.def_root_fl);
        iconView = (ImageView) view.findViewById(R.id.op_def_iv);
        AdContent adContent = DefaultAdManager.getInstance().getDefaultAd(adType);
        if (adContent != null) {
            Bitmap bitmap = adContent.getIconBitmap();
            if (bitmap != null) {
                iconView.setImageBitmap(bitmap);
            } else {
                // Without a cached bitmap, the icon is loaded into the view from its URL.
                AppInstallChecker.loadIcon(iconView, adContent.getIconUrl());
            }
            defaultRoot.setOnClickListener(new DefaultAdClickListener(this, adContent));
            // The impression is recorded as soon as the default ad is bound in onViewCreated.
            adContent.recordImpression();

        } else {
            defaultRoot.setVisibility(View.GONE);
        }

        if (nativeAdView != null && adContainer != null) {
            // A view made again finds nativeAdView still in the old container; addView throws
            // while it has a parent.
            if (nativeAdView.getParent() != null) {
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
            }
            adContainer.addView(nativeAdView);
            Analytics.logEvent(BatteryApp.getInstance(), "adclick", "homeboost_adshow");
        } else if (adData != null && adBitmap != null) {
            // A ViewStub inflates only once, so its views are looked up the first time and reused
            // after that.
            if (stubView == null) {
                stubView = ((ViewStub) view.findViewById(R.id.ob_ad_stub)).inflate();
                stubTitleView = (TextView) stubView.findViewById(R.id.op_ad_title_tv);
                stubSummaryView = (TextView) stubView.findViewById(R.id.op_ad_summary_tv);
                stubBannerView = (ImageView) stubView.findViewById(R.id.op_ad_banner_iv);
                stubActionButton = (TextView) stubView.findViewById(R.id.op_ad_btn);
            }

            stubTitleView.setText(adData.getName());
            stubSummaryView.setText(adData.getDescription());
            stubBannerView.setImageBitmap(adBitmap);
            stubActionButton.setText(adData.getActionText());

            // Hands the filled stub layout to AdManager under the same SAVER_BANNER type as the
            // default ad.
            AdManager.getInstance().showAd(adType, stubView);
            Analytics.logEvent(BatteryApp.getInstance(), "adclick", "homeboost_adshow");

        }
    }
}
