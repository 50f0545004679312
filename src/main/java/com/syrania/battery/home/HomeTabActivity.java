/*
 * onCreate sets up the ad manager first, then the layout, the mode list adapter loading its modes,
 * the banner ad and a SAVER_BANNER request. That request's result comes back through
 * SaverAdLoadListener, and for native data through SaverBannerLoadCallback, and both end in
 * showSaverAd. The package-private fields let those helpers store the express view and read the
 * destroyed flag, which turns late results into no-ops after onDestroy.
 */
package com.syrania.battery.home;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.syrania.battery.R;
import com.syrania.battery.ad.AdConfig;
import com.syrania.battery.ad.AdManager;
import com.syrania.battery.onekeyboost.BoostAdFragment;
import com.syrania.battery.util.CommonUtils;
import com.syrania.battery.view.BaseActivity;
import com.syrania.battery.view.ad.HomeBannerAd;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * The home screen: the battery-mode list, the home banner and the SAVER_BANNER card, with the
 * slide menu in a start-side drawer.
 */
public class HomeTabActivity extends BaseActivity implements View.OnClickListener, ModeListAdapter.ModeItemListener {
    DrawerLayout drawerLayout;
    ModeListAdapter modeAdapter;
    private HomeBannerAd bannerAd;
    AdConfig.AdType saverAdType = AdConfig.AdType.SAVER_BANNER;
    NativeExpressAdView saverAdView;
    boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AdManager adManager = AdManager.getInstance();
        // init runs before super.onCreate, and so before any ad view in the layout starts loading.
        adManager.init();
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        findViewById(R.id.menu_btn).setOnClickListener(this);

        RecyclerView modeList = (RecyclerView) findViewById(R.id.mode_rv);
        modeList.setLayoutManager(new LinearLayoutManager(this));
        modeAdapter = new ModeListAdapter(this);
        modeAdapter.setItemListener(this);
        modeList.setAdapter(modeAdapter);
        modeAdapter.loadModes();

        bannerAd = (HomeBannerAd) findViewById(R.id.home_banner_ad);
        bannerAd.loadAd();

        // Like the other slots, the card is requested only while enabled and online.
        if (AdConfig.isAdEnabled(saverAdType) && CommonUtils.isNetworkAvailable(this)) {
            adManager.loadAd(saverAdType, new SaverAdLoadListener(this), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the ad views are released, so a result that arrives later is dropped by
        // showSaverAd.
        destroyed = true;
        bannerAd.releaseAd();
        AdManager.getInstance().hideAd(saverAdType);
        if (saverAdView != null) {
            // Only set when an express ad was shown, hence the null check.
            saverAdView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Only menu_btn registers this listener, so every click opens the drawer.
        drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * A click on a row selects its mode, as its check box does.
     */
    @Override
    public void onItemClicked(ModeListAdapter.ModeViewHolder holder, int position) {
        // Reuses the check box's listener for this position and passes the row's radio button as
        // the clicked view.
        new ModeCheckClickListener(modeAdapter, position).onClick(holder.radioButton);
    }

    public void closeMenu() {
        // Posted to the drawer's queue, so the close runs after the current click handling
        // finishes.
        drawerLayout.post(new DrawerCloseRunnable(this));
    }

    /**
     * Shows the SAVER_BANNER card; the express view or the native data with its loaded banner.
     */
    void showSaverAd(BoostAdFragment fragment) {
        if (destroyed) {
            return;
        }
        // commitAllowingStateLoss does not throw when a result arrives after the activity has
        // saved its state. replace puts each new card in place of the previous one.
        getFragmentManager().beginTransaction().replace(R.id.saver_ad_container, fragment).commitAllowingStateLoss();
    }
}
