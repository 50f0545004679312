/*
 * Shows a banner ad slot that starts with a default ad and swaps in a network ad when one loads,
 * with its type taken from the AdBanner XML attribute. initUI runs from onFinishInflate; loadAd
 * asks AdManager, and HomeBannerAdLoadCallback then calls loadAdmob for an AdMob express view or
 * loadIconAndBanner for native data. The image path ends in showImageBannerUiThread and
 * adShowAnim, which cross-fades the default view out and the ad container in. Helper classes in
 * this package use the package-private fields directly, and mAdReleased marks the view as released
 * after releaseAd.
 */
package com.syrania.battery.view.ad;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrania.battery.AppLog;
import com.syrania.battery.AppThreads;
import com.syrania.battery.R;
import com.syrania.battery.ad.AdConfig;
import com.syrania.battery.ad.AdConfig.AdType;
import com.syrania.battery.ad.AdManager;
import com.syrania.battery.ad.NativeAdData;
import com.syrania.battery.ad.defaults.AdContent;
import com.syrania.battery.ad.defaults.DefaultAdManager;
import com.syrania.battery.util.AppInstallChecker;
import com.syrania.battery.util.CommonUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class HomeBannerAd extends RelativeLayout {

    private static final String TAG = "HomeBannerAd";

    AdType mAdType = AdType.HOME_BANNER;
    TextView mAdTitle;
    TextView mAdAction;
    ImageView mAdImage;
    ViewGroup mAdContainer;
    ViewGroup mDefaultFt;
    ViewGroup mContentView;

    Context mContext;

    private ImageSize adIconSize;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private ImageView mDefaultImg;
    AdContent mCurrentDefaultAd;
    NativeExpressAdView mAdmobView;
    boolean mAdReleased = false;

    public HomeBannerAd(Context context) {
        this(context, null);
    }

    /**
     * Reads the first attribute of the AdBanner styleable, then recycles the TypedArray once the
     * string has been taken.
     */
    public HomeBannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.AdBanner);
        String typeStr = typedArray.getString(0);
        initAdType(typeStr);
        typedArray.recycle();
    }

    /**
     * Compares against the enum's toString text; a missing attribute gives null, which equals
     * rejects, so a missing or unknown value keeps the HOME_BANNER default.
     */
    private void initAdType(String typeStr) {
        if (AdType.HOME_BANNER.toString().equals(typeStr)) {
            mAdType = AdType.HOME_BANNER;
        } else if (AdType.CHARGE_BANNER.toString().equals(typeStr)) {
            mAdType = AdType.CHARGE_BANNER;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initUI();
    }

    private void initUI() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with this as root and attach set to true adds banner_ad_layout under this view
        // and returns this view.
        mContentView = (ViewGroup) inflater.inflate(R.layout.banner_ad_layout, this);
        mAdContainer = (ViewGroup) mContentView.findViewById(R.id.ad_container);
        // The network ad container stays invisible until an ad is shown.
        mAdContainer.setVisibility(INVISIBLE);
        mAdImage = (ImageView) mAdContainer.findViewById(R.id.contentad_image);
        mAdTitle = (TextView) mAdContainer.findViewById(R.id.contentad_headline);
        mAdAction = (TextView) mAdContainer.findViewById(R.id.contentad_action);

        mDefaultFt = (ViewGroup) mContentView.findViewById(R.id.def_bg);
        mDefaultImg = (ImageView) mDefaultFt.findViewById(R.id.def_iv);

        // The default ad is shown until a network ad has loaded.
        mCurrentDefaultAd = DefaultAdManager.getInstance().getDefaultAd(mAdType);
        // Unlike the charge slot, this layout sets no title or description for the default ad;
        // only the icon and the click listener are set.
        if (null != mCurrentDefaultAd) {
            final Bitmap bitmap = mCurrentDefaultAd.getIconBitmap();
            if (null != bitmap) {
                mDefaultImg.setImageBitmap(bitmap);
            } else {
                final String iconPath = mCurrentDefaultAd.getIconUrl();
                AppInstallChecker.loadIcon(mDefaultImg, iconPath);
            }
            mDefaultFt.setOnClickListener(new HomeBannerAdClickListener(this));
            mCurrentDefaultAd.recordImpression();
        }

        // Images are cached in memory and on disk and decoded as RGB_565, at two bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageLoader = ImageLoader.getInstance();

        final Resources resources = getResources();
        int adIconSizeVal = resources.getDimensionPixelSize(R.dimen.ad_logo_size);
        adIconSize = new ImageSize(adIconSizeVal, adIconSizeVal);
    }

    /**
     * Skips the request when ads are off for this type or the network is down, leaving the default
     * ad; AdManager gets an Activity only if the context is one.
     */
    public void loadAd() {
        final boolean networkAvailable = CommonUtils.isNetworkAvailable(getContext());
        final boolean adEnabled = AdConfig.isAdEnabled(mAdType);
        AppLog.debug(TAG, "home ad load..:" + mAdType.toString());

        if (!adEnabled || !networkAvailable) {
            AppLog.debug(TAG, "home ad no load..:" + mAdType.toString());
            return;
        }
        Context context = getContext();
        Activity activity = context instanceof Activity ? (Activity) context : null;
        AdManager.getInstance().loadAd(mAdType, new HomeBannerAdLoadCallback(this), activity);
    }

    /**
     * The width subtracts four times onekey_ad_margin. For example, 1080 px with a 30 px margin
     * gives 1080 − 120 = 960 px, which is passed to pxToDp; a result under 280 builds no express
     * view. Otherwise the ad is requested at that width and a height of 252.
     */
    final void loadAdmob() {
        if (null == mContext) {
            return;
        }
        final Resources resources = getResources();
        final int adMargin = resources.getDimensionPixelSize(R.dimen.onekey_ad_margin);
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        final int adSize = CommonUtils.pxToDp(displayMetrics.widthPixels - adMargin * 4);
        AppLog.debug(TAG, "ad width: " + adSize);
        if (adSize < 280) {
            return;
        }
        // An earlier express view leaves the layout before the new one takes its place.
        if (mAdmobView != null) {
            mContentView.removeView(mAdmobView);
            mAdmobView.destroy();
        }
        mAdmobView = new NativeExpressAdView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mAdmobView.setLayoutParams(params);
        mAdmobView.setAdSize(new AdSize(adSize, 252));
        // Uses the same admob_home unit id as the charge slot.
        mAdmobView.setAdUnitId(mContext.getString(R.string.admob_home));

        AdListener adListener = new HomeBannerAdmobListener(this);
        mAdmobView.setAdListener(adListener);

        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        mAdmobView.loadAd(adRequest);
    }

    final void loadIconAndBanner(NativeAdData adInfo) {
        if (null == adInfo) {
            return;
        }
        // The image loads asynchronously while the text update is posted to the UI thread
        // immediately.
        imageLoader.loadImage(adInfo.getImage(),
                options,
                new HomeBannerImageLoadListener(this));
        final Runnable uiTask = new HomeBannerTextUpdater(this, adInfo);
        AppThreads.runOnUiThread(uiTask);
    }

    /**
     * The image loader callback hands the bitmap here so the views change on the UI thread.
     */
    final void showImageBannerUiThread(Bitmap bitmap) {
        final HomeBannerImageUpdater imageUpdater = new HomeBannerImageUpdater(this, bitmap);
        AppThreads.runOnUiThread(imageUpdater);
    }

    /**
     * mAdReleased is only set here; nothing in this class clears it.
     */
    public void releaseAd() {
        AdManager.getInstance().hideAd(mAdType);
        mAdReleased = true;
        AppLog.debug(TAG, "home ad release..:" + mAdType.toString());
    }

    /**
     * Both animations run together, once each: container alpha goes from 0 to 1 over 500 ms, and
     * the default view goes from 1 to 0 over 600 ms.
     */
    public void adShowAnim() {
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(mAdContainer, "alpha", 0.f, 1.f);
        showAnim.setDuration(500);
        showAnim.setRepeatCount(0);
        showAnim.addListener(new HomeBannerContainerShowListener(this));

        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(mDefaultFt, "alpha", 1.f, 0.f);
        hideAnim.setDuration(600);
        hideAnim.setRepeatCount(0);
        hideAnim.addListener(new HomeBannerDefaultHideListener(this));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(showAnim, hideAnim);
        set.start();
    }
}
