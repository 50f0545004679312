/*
 * Runs the one-key boost screen. onCreate binds the layout and requests a shortcut ad when ads are
 * enabled and the network is up. It also starts ScanRunnable on its own thread plus two background
 * loaders. It then writes the result title: added time when the device is charging and BoostState
 * allows a boost, otherwise the remaining battery time. The package-private helpers post each
 * animation step to the UI thread through AppThreads. The ad listener and the image callbacks
 * share state with the activity through its package-private fields. onDestroy hides the ad, sets
 * destroyed and interrupts the scan thread.
 */
package com.syrania.battery.onekeyboost;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrania.battery.AppLog;
import com.syrania.battery.AppThreads;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.ad.AdConfig;
import com.syrania.battery.ad.AdManager;
import com.syrania.battery.ad.NativeAdData;
import com.syrania.battery.entity.BatteryParams;
import com.syrania.battery.entity.PackageInfoEntity;
import com.syrania.battery.entity.RemainTimeEntity;
import com.syrania.battery.event.BoostEvent;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.ServiceLocator;
import com.syrania.battery.sdk.Analytics;
import com.syrania.battery.util.BoostHelper;
import com.syrania.battery.util.CommonUtils;
import com.syrania.battery.view.BaseActivity;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Random;

public class ShortcutBoostActivity extends BaseActivity implements View.OnClickListener {
    private BatteryMonitorManager batteryMonitor;
    Context activityContext;
    ImageView lineImage;
    ImageView midCircleImage;
    ImageView scanCircleImage;
    ImageView circleImage1;
    ImageView circleImage2;
    ImageView circleImage3;
    ImageView circleImage4;
    ImageView circleImage5;
    TextView scanText;
    FrameLayout resultLayout;
    HorizontalScrollView freeAppScroll;
    LinearLayout freeAppContainer;
    List<PackageInfoEntity> packageInfos;
    ImageView correctView;
    LinearLayout timeLayout;
    ImageView closeImage;
    RelativeLayout freeAppLayout;
    LinearLayout correctViewLayout;
    /**
     * Starts true; ViewFadeRunnable clears it on the first midcircle_iv fade.
     */
    boolean midCircleShown = true;
    private TextView resultTitle;
    /**
     * Thread running ScanRunnable; onDestroy interrupts it and then sets it to null.
     */
    Thread scanThread;
    ImageView freeUpImage;
    AdConfig.AdType adType = AdConfig.AdType.SHORTCUT_BANNER;
    /**
     * True while an ad is expected to occupy the layout. AdLoadListener sets it for an express ad,
     * and the image callbacks set it when they render a native ad. Any load failure clears it, and
     * getOffsetY reads it.
     */
    boolean adLoaded = false;
    FrameLayout allLayout;
    /**
     * Decided once in onCreate: the device is charging and BoostState allows a boost.
     */
    boolean canBoost = false;
    private RelativeLayout scanLayout;
    /**
     * When true, the image callbacks skip rendering and getOffsetY returns 0.
     */
    boolean adShown = false;
    /**
     * Built together with imageLoader and adLogoSize by AdLoadListener on the first type-0 result,
     * with memory and disk caching and RGB_565 bitmaps.
     */
    DisplayImageOptions displayOptions;
    ImageSize adLogoSize;
    /**
     * Filled in by the banner and icon callbacks; the native ad renders only once both are
     * non-null.
     */
    Bitmap bannerBitmap;
    Bitmap iconBitmap;
    /**
     * Set by AdLoadListener for a type-0 ad; the image callbacks require it before rendering.
     */
    NativeAdData adData;
    /**
     * Inflated from shortcut_ad_stub on the first render; the five fields below are its children,
     * cached at that time.
     */
    View adView;
    TextView adTitleView;
    TextView adDescView;
    ImageView adBannerView;
    ImageView adIconView;
    TextView adInstallButton;
    /**
     * Express ad view that AdLoadListener builds for a type-1 ad; it is added to resultLayout when
     * it loads.
     */
    NativeExpressAdView nativeAdView;
    /**
     * Set in onDestroy so image callbacks that finish later leave the views alone.
     */
    boolean destroyed = false;
    ImageLoader imageLoader;
    ImageView bigCircleImage;
    private RelativeLayout tempLayout;

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for positive values; e.g. 10 dp
     * at density 1.75 gives 17.5 + 0.5 = 18 px.
     */
    public static int dpToPx(final Context context, final float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        final AdManager adManager = AdManager.getInstance();
        adManager.init();
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_free_up_memory);
        Intent intent = getIntent();
        // These extras only pick the analytics event for the launch source; neither changes the
        // flow below.
        if (intent.hasExtra("notify_click"))
            Analytics.logEvent(BatteryApp.getInstance(), "boost", "statusfound");
        if (intent.hasExtra("shortcut_click"))
            Analytics.logEvent(BatteryApp.getInstance(), "boost", "shortcut");
        this.batteryMonitor = (BatteryMonitorManager) ServiceLocator.getService("battery_monitor_mgr");
        this.activityContext = this;
        this.canBoost = (BatteryMonitorManager.isCharging() && BoostState.isAllowed());
        this.scanLayout = (RelativeLayout) this.findViewById(R.id.scan_ll);
        this.allLayout = (FrameLayout) this.findViewById(R.id.all_fl);
        this.lineImage = (ImageView) this.findViewById(R.id.line_iv);
        this.bigCircleImage = (ImageView) this.findViewById(R.id.bigcircle_iv);
        this.midCircleImage = (ImageView) this.findViewById(R.id.midcircle_iv);
        this.scanCircleImage = (ImageView) this.findViewById(R.id.scancircle_iv);
        this.freeUpImage = (ImageView) this.findViewById(R.id.freeup_iv);
        this.circleImage1 = (ImageView) this.findViewById(R.id.circle_iv1);
        this.circleImage2 = (ImageView) this.findViewById(R.id.circle_iv2);
        this.circleImage3 = (ImageView) this.findViewById(R.id.circle_iv3);
        this.circleImage4 = (ImageView) this.findViewById(R.id.circle_iv4);
        this.circleImage5 = (ImageView) this.findViewById(R.id.circle_iv5);
        this.scanText = (TextView) this.findViewById(R.id.text_scan);
        this.resultLayout = (FrameLayout) this.findViewById(R.id.result_ll);
        this.resultTitle = (TextView) this.findViewById(R.id.result_title_tv);
        this.freeAppLayout = (RelativeLayout) this.findViewById(R.id.freeapp_rl);
        this.correctViewLayout = (LinearLayout) this.findViewById(R.id.correct_view_ll);
        this.freeAppScroll = (HorizontalScrollView) this.findViewById(R.id.freeapp_sl);
        this.freeAppContainer = (LinearLayout) this.findViewById(R.id.freeapp_ll);
        this.correctView = (ImageView) this.findViewById(R.id.correct_view);
        this.timeLayout = (LinearLayout) this.findViewById(R.id.timell);
        this.closeImage = (ImageView) this.findViewById(R.id.close_img);
        this.tempLayout = (RelativeLayout) this.findViewById(R.id.temp_rl);
        boolean networkAvailable = CommonUtils.isNetworkAvailable(this);
        boolean adEnabled = AdConfig.isAdEnabled(this.adType);
        AppLog.log("ShortcutBoostActivity", "ad load..:" + this.adType.toString());
        // With ads disabled or no network no request is made, so adLoaded stays false and no room
        // is reserved.
        if (adEnabled && networkAvailable) {
            AppLog.log("ShortcutBoostActivity", "exe do ad load..:" + this.adType.toString());
            adManager.loadAd(this.adType, new AdLoadListener(this), this);
        } else
            AppLog.log("ShortcutBoostActivity", "home ad no load..:" + this.adType.toString());
        this.scanThread = new Thread(new ScanRunnable(this));
        this.scanThread.start();
        this.closeImage.setOnClickListener(this);
        this.tempLayout.setOnClickListener(this);
        AppThreads.runInBackground(new LoadAppsRunnable(this));
        AppThreads.runInBackground(new LoadStatsRunnable(this));
        this.resultTitle.setTypeface(Typeface.DEFAULT_BOLD);
        if (canBoost) {
            // A bonus of 30 to 59 minutes; e.g. 42 fills the title and is highlighted, added
            // through BoostHelper and recorded, and then BoostEvent(100) is posted.
            int addedMinutes = new Random().nextInt(30) + 30;
            String title = this.getString(R.string.op_clearing_add_time, addedMinutes);
            SpannableString addTimeTitle = new SpannableString(title);
            String minutesText = String.format(getResources().getConfiguration().locale, "%d", addedMinutes);
            // The highlight covers the first occurrence of the number's digits, written in the
            // string's own locale (which may not use ASCII digits) so that the string holds them.
            int index = title.indexOf(minutesText);
            addTimeTitle.setSpan(new TextAppearanceSpan(this, R.style.shortcut_time_mumber), index, index + minutesText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.resultTitle.setText(addTimeTitle);
            BoostHelper.addTime(addedMinutes);
            BoostState.markBoosted();
            EventBus.getDefault().post(new BoostEvent(100));
        } else {
            // Remaining time is asked of the battery monitor with a fresh BatteryParams.
            RemainTimeEntity remainTime = ((BatteryMonitorManager) ServiceLocator.getService("battery_monitor_mgr")).getRemainTime(new BatteryParams());
            // Html.fromHtml strips the markup, so the span indices below refer to the text as
            // displayed.
            String remainText = Html.fromHtml(this.getString(R.string.battery_remaind_time, remainTime.getHours(), remainTime.getMinutes())).toString();
            SpannableString remainTitle = new SpannableString(remainText);
            String hoursText = String.format(getResources().getConfiguration().locale, "%d", remainTime.getHours());
            int hoursIndex = remainText.indexOf(hoursText);
            String remainMinutesText = String.format(getResources().getConfiguration().locale, "%d", remainTime.getMinutes());
            // Hours take the first match and minutes the last, so when both are, say, 3, the two
            // spans cover different digits instead of the same one.
            int minutesIndex = remainText.lastIndexOf(remainMinutesText);
            remainTitle.setSpan(new TextAppearanceSpan(this, R.style.shortcut_time_mumber), hoursIndex, hoursIndex + hoursText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            remainTitle.setSpan(new TextAppearanceSpan(this, R.style.shortcut_time_mumber), minutesIndex, minutesIndex + remainMinutesText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.resultTitle.setText(remainTitle);
        }
        Analytics.logEvent(BatteryApp.getInstance(), "adclick", "outboost_show");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().hideAd(this.adType);
        this.destroyed = true;
        if (this.scanThread != null) {
            // The interrupt makes checkedSleep, or a sleep already in progress on the scan thread,
            // end with InterruptedException.
            this.scanThread.interrupt();
            this.scanThread = null;
            if (this.nativeAdView != null)
                try {
                    this.nativeAdView.destroy();
                } catch (Throwable ignored) {
                }
        }
    }

    /**
     * Horizontal shift paired with the 0.32 scale of startShrinkAnim (0.68 is 1 - 0.32); e.g.
     * allLayout 1000 px, scanLayout 600 px and correctViewLayout 400 px give (1000 - 600 - 680) /
     * 2 + (400 - 320) / 2 = -140 + 40 = -100 px.
     */
    final float getOffsetX() {
        return (float) ((allLayout.getWidth() - scanLayout.getWidth() - 0.68f * allLayout.getWidth()) / 2.0f + (correctViewLayout.getWidth() - allLayout.getWidth() * 0.32d) / 2.0d);
    }

    // Vertical offset is only applied while an ad occupies the layout and has not been shown yet.
    final float getOffsetY() {
        // Same formula on heights; e.g. heights of 1600, 1000 and 500 give (1600 - 1000 - 1088) /
        // 2 + (500 - 512) / 2 = -244 - 6 = -250 px.
        if (adLoaded && !adShown)
            return (float) ((allLayout.getHeight() - scanLayout.getHeight() - 0.68f * allLayout.getHeight()) / 2.0f + (correctViewLayout.getHeight() - allLayout.getHeight() * 0.32d) / 2.0d);
        return 0;
    }

    // Sleeps on the scan thread, aborting early once the scan thread has been interrupted. It asks
    // the current thread, as onDestroy clears scanThread right after the interrupt.
    void checkedSleep(long millis) throws InterruptedException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedException("mThread is interrupted.");
        }
        Thread.sleep(millis);
    }

    /**
     * Each helper below only posts a runnable to the UI thread, so it returns at once and may be
     * called off the UI thread.
     */
    void animateView(View view, int duration) {
        AppThreads.runOnUiThread(new ViewAnimRunnable(this, duration, view));
    }

    /**
     * ViewFadeRunnable chooses the fade by the view's id and honours visible only for result_ll
     * and the five circle views.
     */
    void fadeView(View view, int duration, boolean visible) {
        AppThreads.runOnUiThread(new ViewFadeRunnable(this, view, duration, visible));
    }

    void animateImage(ImageView view, float from, float to, int duration) {
        AppThreads.runOnUiThread(new ImageAnimRunnable(this, from, to, duration, view));
    }

    void toggleView(View view, int duration, boolean flag) {
        AppThreads.runOnUiThread(new ViewToggleRunnable(this, flag, duration, view));
    }

    void onScanDone() {
        AppThreads.runOnUiThread(new ScanDoneRunnable(this));
    }

    void startShrinkAnim() {
        // Shrinks to 32% around the view's centre while translating by the offsets, both over 200
        // ms. The offsets are read when this method runs, so the layouts must already be measured.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.32f, 1.0f, 0.32f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200L);
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, getOffsetX(), 0.0f, getOffsetY());
        translateAnimation.setDuration(200L);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimation);
        AppThreads.runOnUiThread(new ShrinkAnimRunnable(this, set));
    }

    void showResult() {
        AppThreads.runOnUiThread(new ResultRunnable(this));
    }

    // Schedules the removal animation of the first freed app six times, 467 ms apart.
    void startFreeAppAnim() {
        if (this.freeAppContainer.getChildCount() > 0) {
            // The child count is checked only here, and each run looks for a first child again. A
            // run lasts 400 ms (the shrink's 100 ms delay plus 300 ms), so with 467 ms spacing
            // runs do not overlap; the last starts at 5 × 467 = 2335 ms.
            for (int i = 0; i <= 5; i++) {
                AppThreads.getHandler().postDelayed(new FreeAppAnimRunnable(this), i * 467);
            }
        }
    }

    void onFreeAppDone() {
        AppThreads.runOnUiThread(new FreeAppDoneRunnable(this));
    }

    void startHoldAnim() {
        // Start and end offsets are equal, so for 60 s the view stays at the shrunk position's
        // offset without moving.
        TranslateAnimation translateAnimation = new TranslateAnimation(getOffsetX(), getOffsetX(), getOffsetY(), getOffsetY());
        translateAnimation.setDuration(60000L);
        AppThreads.runOnUiThread(new HoldAnimRunnable(this, translateAnimation));
    }

    void startVanishAnim() {
        // Keeps the shrunk offset while the view scales from full size to nothing over 200 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(getOffsetX(), getOffsetX(), getOffsetY(), getOffsetY());
        translateAnimation.setDuration(200L);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200L);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimation);
        AppThreads.runOnUiThread(new VanishAnimRunnable(this, set));
    }

    void startSlideInAnim() {
        // Offsets are in pixels: the view starts 150 px right of its place and slides home while
        // fading in over 433 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(150.0f, 0.0f, 0.0f, 0.0f);
        translateAnimation.setDuration(433L);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(433L);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        AppThreads.runOnUiThread(new SlideInAnimRunnable(this, set));
    }

    @Override
    public void onClick(View view) {
        // Both the close icon and temp_rl close the screen.
        switch (view.getId()) {
            case R.id.temp_rl:
                this.finish();
                break;
            case R.id.close_img:
                this.finish();
                break;
        }
    }
}
