/*
 * Opens a news feed for one ad id in one of three ways: as a full-screen activity, as a web view
 * from an external wap library, or as a fragment placed in the host activity. The constructor
 * reads the first entry of the first config group once and copies its ids, URL and platform switch
 * into fields. loadAd() picks the activity or the web view by newsPlatform. loadAd(int) adds or
 * shows a ZjNewsFragment, and hideAd hides it. Fragment types are looked up by reflection once per
 * class load, preferring AndroidX and falling back to the support library.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;
import android.content.Intent;

import cn.sealh.wapsdk.WapManager;
import cn.sealh.wapsdk.listener.WapRewardListener;

import com.zj.news.ZjNewsFragment;
import com.zj.news.ZjNewsFragmentActivity;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNewsListener;
import com.zj.zjsdk.api.i.INews;
import com.zj.zjsdkplug.ad.report.AdInfo;
import com.zj.zjsdkplug.core.config.AdConfig;
import com.zj.zjsdkplug.core.config.AdConfigManager;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.lang.ref.WeakReference;

public class NewsAdImpl extends BaseAd
        implements INews {
    private static final String NEWS_TAG = "NEWS_AD";

    private String interstitialId;
    private String nativeExpressId;
    private String bannerId;
    /**
     * Set once the first config entry is found, even if a later params read throws.
     */
    private boolean configured;
    private final ZjNewsListener listener;
    private String wapUrl;
    /**
     * 0 opens ZjNewsFragmentActivity and 1 opens the wap web view. Any other value makes loadAd()
     * do nothing.
     */
    private int newsPlatform;
    /**
     * Created by the first loadAd(int) and reused by later calls and by hideAd.
     */
    private ZjNewsFragment newsFragment;

    // Fragment classes are resolved by reflection to support both AndroidX and the support library
    private static Class<?> fragmentActivityClass,
            fragmentManagerClass, fragmentTransactionClass, fragmentClass;

    static {
        // Records whether the AndroidX FragmentActivity was found, so that the other three classes
        // are taken from the same library.
        boolean hasFound = false;
        try {
            fragmentActivityClass = Class.forName("androidx.fragment.app.FragmentActivity");
            hasFound = true;
        } catch (ClassNotFoundException e) {
            try {
                fragmentActivityClass = Class.forName("android.support.v4.app.FragmentActivity");
            } catch (ClassNotFoundException ex) {
                fragmentActivityClass = null;
            }
        }
        // If any of the three lookups fails, the exception is swallowed and the remaining fields
        // stay null. Later reflective calls then throw, and their own catch blocks handle it.
        if (fragmentActivityClass != null) {
            try {
                if (hasFound) {
                    fragmentManagerClass = Class.forName("androidx.fragment.app.FragmentManager");
                    fragmentTransactionClass = Class.forName("androidx.fragment.app.FragmentTransaction");
                    fragmentClass = Class.forName("androidx.fragment.app.Fragment");
                } else {
                    fragmentManagerClass = Class.forName("android.support.v4.app.FragmentManager");
                    fragmentTransactionClass = Class.forName("android.support.v4.app.FragmentTransaction");
                    fragmentClass = Class.forName("android.support.v4.app.Fragment");
                }

            } catch (Exception ignored) {
            }
        }
    }

    public NewsAdImpl(Activity activity, String adId, ZjNewsListener listener) {
        adInfo = new AdInfo(adId, NEWS_TAG);
        activityRef = new WeakReference<>(activity);
        this.listener = listener;
        // Only group 0, entry 0 is read. A missing group or entry throws and is swallowed, which
        // leaves configured false.
        AdConfig config = fetchAdConfig(adId, NEWS_TAG);
        if (config != null && config.groups != null && config.groups.size() > 0) {
            try {
                AdEventListener adEventListener = config.groups.get(0).entries.get(0);
                configured = true;
                // Start is reported as soon as the entry is found, before its params are read.
                reportStartById(adId, adEventListener.platform);
                interstitialId = adEventListener.params.getString("intertital_id", "");
                nativeExpressId = adEventListener.params.getString("native_express_id", "");
                bannerId = adEventListener.params.getString("banner_id", "");
                // The entry's posId is used as the URL for the wap web view.
                wapUrl = adEventListener.posId;
                newsPlatform = adEventListener.params.getInt("news_plat", 0);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Hides the fragment through reflection. Any exception, such as one caused by null class
     * fields, is swallowed, so nothing happens in that case.
     */
    public void hideAd() {
        try {
            Object fragmentManager = fragmentActivityClass.getMethod("getSupportFragmentManager").invoke(activityRef.get());
            Object transaction = fragmentManagerClass.getMethod("beginTransaction").invoke(fragmentManager);
            fragmentTransactionClass.getMethod("hide", fragmentClass).invoke(transaction, newsFragment);
            fragmentTransactionClass.getMethod("commit").invoke(transaction);
        } catch (Exception ignored) {
        }
    }

    public void loadAd() {
        if (!configured) {
            listener.onZjAdError(new ZjAdError(999999, "未找到广告位"));
        } else if (activityRef.get() == null) {
            if (listener != null) {
                listener.onZjAdError(new ZjAdError(999998, "拉起失败"));
            }
        } else if (newsPlatform == 0) {
            // The ids travel as Intent extras. The listener is handed over through the static
            // adListener field instead, which is set just before startActivity so the new activity
            // can read it.
            Intent intent = new Intent(activityRef.get(), ZjNewsFragmentActivity.class);
            intent.putExtra("app_id", AdConfigManager.getInstance().appId);
            intent.putExtra("interstitialId", interstitialId);
            intent.putExtra("nativeExpressId", nativeExpressId);
            intent.putExtra("bannerId", bannerId);
            ZjNewsFragmentActivity.adListener = listener;
            activityRef.get().startActivity(intent);
        } else if (newsPlatform == 1) {
            try {
                // Looks the class up first, so a missing wap library ends in the catch below as
                // error 999997.
                Class.forName("cn.sealh.wapsdk.WapManager");
                WapManager.getInstance().openWebView(activityRef.get(), wapUrl, new WapRewardListener() {
                    public void onError(int code, String message) {
                        if (listener != null) {
                            listener.onZjAdError(new ZjAdError(code, message));
                        }
                    }

                    public void onSuccess() {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                });

            } catch (Throwable e) {
                e.printStackTrace();
                listener.onZjAdError(new ZjAdError(999997, "Class cn.sealh.wapsdk.WapManager not found"));
            }
        }
    }

    /**
     * Places the news fragment into the view with id fragmentViewId. The host must be a
     * FragmentActivity of the resolved library; otherwise error 999997 names the actual activity
     * class.
     */
    public void loadAd(int fragmentViewId) {
        if (!configured) {
            listener.onZjAdError(new ZjAdError(999999, "未找到广告位"));
            return;
        }
        if (fragmentActivityClass == null || !fragmentActivityClass.isInstance(activityRef.get())) {
            listener.onZjAdError(new ZjAdError(999997, (activityRef.get() == null ? "null" : activityRef.get().getClass().getName()) + " should be instance of FragmentActivity"));
            return;
        }
        try {
            Object fragmentManager = fragmentActivityClass.getMethod("getSupportFragmentManager").invoke(activityRef.get());
            Object transaction = fragmentManagerClass.getMethod("beginTransaction").invoke(fragmentManager);
            // The fragment is added only once. Later calls reuse it and only show it, so a
            // different fragmentViewId on a later call has no effect.
            if (newsFragment == null) {
                newsFragment = new ZjNewsFragment();
                newsFragment.setId(AdConfigManager.getInstance().appId, interstitialId, nativeExpressId, bannerId);
                newsFragment.init(listener);
                fragmentTransactionClass.getMethod("add", int.class, fragmentClass).invoke(transaction, fragmentViewId, newsFragment);
            }
            fragmentTransactionClass.getMethod("show", fragmentClass).invoke(transaction, newsFragment);
            fragmentTransactionClass.getMethod("commit").invoke(transaction);
        } catch (Throwable e) {
            // Any reflection or fragment failure reaches the listener as error -1.
            listener.onZjAdError(new ZjAdError(-1, "未知错误"));
        }
    }

    /**
     * Catches Throwable, so this call also completes when the wap library is absent.
     */
    public void onDestroy() {
        try {
            WapManager.detach();
        } catch (Throwable ignored) {
        }
    }
}
