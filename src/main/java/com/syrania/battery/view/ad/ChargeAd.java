/*
 * Shows a charging-screen ad slot that starts with a default ad and swaps in a network ad when one
 * loads. initUI runs from onFinishInflate and fills the view fields; loadAd then asks AdManager,
 * whose AdLoadCallback calls either loadAdmob to build an AdMob express view or loadIconAndBanner
 * to fetch the image and post the text. A loaded image goes through ImageLoadListener and
 * ShowImageRunnable to adShowAnim, which cross-fades from the default view to the ad container.
 * Helper classes in this package use the package-private fields directly, and mAdReleased stops
 * late images after releaseAd.
 */
package com.syrania.battery.view.ad;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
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

public class ChargeAd extends RelativeLayout {

    private static final String TAG = "ChargeAd";

    /**
     * The constructor overwrites this with CHARGE_BANNER, so initUI and loadAd use that type.
     */
    AdType mAdType = AdType.HOME_BANNER;
    TextView mAdTitle;
    TextView mAdDes;
    TextView mAdAction;
    ImageView mAdImage;
    ViewGroup mAdContainer;
    ViewGroup mDefaultFt;
    /**
     * Holds the inflate result, which is this layout itself because the inflated content is
     * attached to it.
     */
    ViewGroup mContentView;

    Context mContext;

    private ImageSize adIconSize;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private ImageView mDefaultImg;
    private TextView mDefTitle;
    private TextView mDefDes;
    AdContent mCurrentDefaultAd;
    NativeExpressAdView mAdmobView;
    /**
     * Set by releaseAd; nothing in this class sets it back to false.
     */
    boolean mAdReleased = false;

    public ChargeAd(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here; the view fields stay null until inflation calls onFinishInflate.
     */
    public ChargeAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAdType = AdType.CHARGE_BANNER;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initUI();
    }

    private void initUI() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with this as root and attach set to true adds the layout as children of this
        // view.
        mContentView = (ViewGroup) inflater.inflate(R.layout.charge_ad_layout, this);
        mAdContainer = (ViewGroup) mContentView.findViewById(R.id.ad_container);
        mAdContainer.setVisibility(INVISIBLE);
        mAdImage = (ImageView) mAdContainer.findViewById(R.id.contentad_image);
        mAdTitle = (TextView) mAdContainer.findViewById(R.id.contentad_headline);
        mAdDes = (TextView) mAdContainer.findViewById(R.id.contentad_des);
        mAdAction = (TextView) mAdContainer.findViewById(R.id.contentad_action);

        mDefaultFt = (ViewGroup) mContentView.findViewById(R.id.def_bg);
        mDefTitle = (TextView) mDefaultFt.findViewById(R.id.def_title);
        mDefDes = (TextView) mDefaultFt.findViewById(R.id.def_des);
        mDefaultImg = (ImageView) mDefaultFt.findViewById(R.id.def_iv);

        // The default ad is shown until a network ad has loaded.
        mCurrentDefaultAd = DefaultAdManager.getInstance().getDefaultAd(mAdType);
        // With no default ad for this type, the default views keep their layout content and get no
        // click listener.
        if (null != mCurrentDefaultAd) {
            // A ready bitmap is used directly; otherwise the icon is loaded from its URL.
            final Bitmap bitmap = mCurrentDefaultAd.getIconBitmap();
            if (null != bitmap) {
                mDefaultImg.setImageBitmap(bitmap);
            } else {
                final String iconPath = mCurrentDefaultAd.getIconUrl();
                AppInstallChecker.loadIcon(mDefaultImg, iconPath);
            }
            mDefaultFt.setOnClickListener(new DefaultAdClickListener(this));

            String title = mCurrentDefaultAd.getTitle();
            // An empty title or description hides that line instead of showing blank text.
            if (CommonUtils.isEmpty(title)) {
                mDefTitle.setVisibility(INVISIBLE);
            } else {
                mDefTitle.setText(title);
                mDefTitle.setVisibility(VISIBLE);
            }

            String des = mCurrentDefaultAd.getDescription();
            if (CommonUtils.isEmpty(des)) {
                mDefDes.setVisibility(View.INVISIBLE);
            } else {
                mDefDes.setText(des);
                mDefDes.setVisibility(VISIBLE);
            }
            mCurrentDefaultAd.recordImpression();
        }

        // Images are cached in memory and on disk and decoded as RGB_565, two bytes per pixel
        // instead of four for ARGB_8888.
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
     * Returns without a request when ads are disabled for this type or no network is available, so
     * the default ad stays.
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
        // AdManager gets the Activity only when the view's context is one; otherwise it gets null.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        AdManager.getInstance().loadAd(mAdType, new AdLoadCallback(this), activity);
    }

    /**
     * The express view needs a converted width of at least 280. For example, a 1080 px screen with
     * a 48 px charge_ad_margin gives 1080 − 96 = 984 px, which is passed to pxToDp; a result under
     * 280 builds nothing. Otherwise the ad is requested at that width and a height of 282.
     */
    final void loadAdmob() {
        if (null == mContext) {
            return;
        }
        final Resources resources = getResources();
        final int chargeAdMargin = resources.getDimensionPixelSize(R.dimen.charge_ad_margin);
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        final int adSize = CommonUtils.pxToDp(displayMetrics.widthPixels - chargeAdMargin * 2);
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
        mAdmobView.setAdSize(new AdSize(adSize, 282));
        // The ad unit id comes from the admob_home string resource.
        mAdmobView.setAdUnitId(mContext.getString(R.string.admob_home));

        AdListener adListener = new AdmobListener(this);
        mAdmobView.setAdListener(adListener);

        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        mAdmobView.loadAd(adRequest);
    }

    final void loadIconAndBanner(NativeAdData adInfo) {
        if (null == adInfo) {
            return;
        }
        // The image loads asynchronously while the text is posted to the UI thread at once, so the
        // text can be in place before the image arrives.
        imageLoader.loadImage(adInfo.getImage(),
                options,
                new ImageLoadListener(this));
        final Runnable uiTask = new UpdateTextRunnable(this, adInfo);
        AppThreads.runOnUiThread(uiTask);
    }

    /**
     * Called from the image loader callback so that the bitmap is applied on the UI thread.
     */
    final void showImageBannerUiThread(Bitmap bitmap) {
        final ShowImageRunnable showImageRunnable = new ShowImageRunnable(this, bitmap);
        AppThreads.runOnUiThread(showImageRunnable);
    }

    /**
     * Hides the ad through AdManager and marks this view as released, so ImageLoadListener drops
     * any image that finishes later.
     */
    public void releaseAd() {
        AdManager.getInstance().hideAd(mAdType);
        mAdReleased = true;
        AppLog.debug(TAG, "home ad release..:" + mAdType.toString());
    }

    /**
     * Runs both fades together, once each: the ad container goes from alpha 0 to 1 over 500 ms
     * while the default view goes from 1 to 0 over 600 ms.
     */
    public void adShowAnim() {
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(mAdContainer, "alpha", 0.f, 1.f);
        showAnim.setDuration(500);
        showAnim.setRepeatCount(0);
        showAnim.addListener(new ChargeAdContainerShowListener(this));

        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(mDefaultFt, "alpha", 1.f, 0.f);
        hideAnim.setDuration(600);
        hideAnim.setRepeatCount(0);
        hideAnim.addListener(new ChargeAdDefaultHideListener(this));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(showAnim, hideAnim);
        set.start();
    }
}
