/*
 * Wraps a com.kwad.sdk content page or feed page as a content slot and shows it as a fragment
 * inside the host activity. start loads one of the two pages on the UI thread and tells the ad
 * manager the slot is loaded. load then takes the page's fragment by reflection and adds or shows
 * it in the configured container, and hide hides it again. All fragment work goes through
 * reflection against whichever fragment library the static block finds, androidx or the support
 * library. Page and video callbacks are forwarded to the content listener unchanged. start must
 * succeed before load, since load takes the fragment from the page start created.
 */
package com.zj.zjsdkplug.kuaishou;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsFeedPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdk.ad.ZjContentAdListener;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.listener.ContentAdState;
import com.zj.zjsdkplug.base.config.ContentAdReporter;
import com.zj.zjsdkplug.base.slot.ContentSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.lang.reflect.InvocationTargetException;

public class KuaishouContentPageAd extends ContentSlot implements KsContentPage.PageListener, KsContentPage.VideoListener {
    private KsContentPage contentPage;
    private KsFeedPage feedPage;
    /**
     * Taken on the first load and reused afterwards, so it is added to the container only once;
     * getAd returns it.
     */
    Object fragment = null;

    static {
        // Runs once when the class loads and prefers androidx, falling back to the support
        // library. With neither found, fragmentActivityClass stays null and every load reports the
        // activity as not a FragmentActivity. If only the manager, transaction or fragment class
        // is missing, the error is swallowed and those fields stay null, so load's reflective
        // calls fail and report -1.
        Class<?> fragmentActivityClass = null;
        try {
            boolean useAndroidx = false;
            try {
                fragmentActivityClass = Class.forName("androidx.fragment.app.FragmentActivity");
                useAndroidx = true;
            } catch (ClassNotFoundException e) {
                try {
                    fragmentActivityClass = Class.forName("android.support.v4.app.FragmentActivity");
                } catch (ClassNotFoundException ex) {
                    fragmentActivityClass = null;
                }
            }
            // Writes into the static fields declared below; those declarations have no
            // initializer, so the value set here survives.
            KuaishouContentPageAd.fragmentActivityClass = fragmentActivityClass;
            if (fragmentActivityClass != null) {
                try {
                    if (useAndroidx) {
                        fragmentManagerClass = Class.forName("androidx.fragment.app.FragmentManager");
                        fragmentTransactionClass = Class.forName("androidx.fragment.app.FragmentTransaction");
                        fragmentClass = Class.forName("androidx.fragment.app.Fragment");
                    } else {
                        fragmentManagerClass = Class.forName("android.support.v4.app.FragmentManager");
                        fragmentTransactionClass = Class.forName("android.support.v4.app.FragmentTransaction");
                        fragmentClass = Class.forName("android.support.v4.app.Fragment");
                    }
                } catch (Exception e) {

                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * These must stay without initializers, because an initializer here would run after the static
     * block and overwrite what it resolved.
     */
    private static Class<?> fragmentActivityClass;
    private static Class<?> fragmentManagerClass;
    private static Class<?> fragmentTransactionClass;
    private static Class<?> fragmentClass;

    public KuaishouContentPageAd(AdManager adManager, Activity activity, AdEventListener listener, ContentAdState slotConfig, ZjContentAdListener contentListener, ContentAdReporter slotListener) {
        super(adManager, activity, listener, slotConfig, contentListener, slotListener);
    }

    /**
     * Calls getFragment by reflection, so the result is an Object and the call works for either
     * page type and either fragment library; a missing method reaches load's catch as
     * NoSuchMethodException.
     */
    private Object extractFragment(Object contentPage) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return contentPage.getClass().getMethod("getFragment").invoke(contentPage);
    }




    @Override
    public void start() {
        try {
            // Only a live activity gets the load posted. Otherwise, or if posting throws, the
            // -75-1 failure below is reported at once. After posting, the result arrives later
            // through adManager on the UI thread.
            if(activity != null && !activity.isFinishing() && !activity.isDestroyed()){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        KsLoadManager loadManager = KsAdSDK.getLoadManager();
                        if (loadManager == null) {
                            if(adManager != null){
                                adManager.onAdLoadFailed(listener, 999988, "SDK初始化错误");
                            }
                            return;
                        }
                        long posId;
                        try {
                            // A posId that is not a plain long, such as "12a", fails with 999987
                            // before any page is requested.
                            posId = Long.parseLong(listener.posId);
                        } catch (NumberFormatException e) {
                            if(adManager != null){
                                adManager.onAdLoadFailed(listener, 999987, "posId解析异常");
                            }
                            return;
                        }
                        try {
                            KsScene scene = new KsScene.Builder(posId).build();
                            // pageType 0 loads a content page and any other value a feed page.
                            // Only one of contentPage and feedPage is set, and this object
                            // receives that page's page and video events.
                            if(slotListener.pageType == 0) {
                                contentPage = loadManager.loadContentPage(scene);
                                contentPage.setPageListener(KuaishouContentPageAd.this);
                                contentPage.setVideoListener(KuaishouContentPageAd.this);
                            }else{
                                feedPage = loadManager.loadFeedPage(scene);
                                feedPage.setPageListener(KuaishouContentPageAd.this);
                                feedPage.setVideoListener(KuaishouContentPageAd.this);
                            }
                            // Loaded is reported as soon as the page object exists; the fragment
                            // is not taken until load.
                            adManager.onAdLoaded(listener, KuaishouContentPageAd.this);
                        }catch (Throwable e){
                            if(adManager != null){
                                adManager.onAdLoadFailed(listener, 999000, "-75");
                            }
                        }

                    }
                });
                return;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        if(adManager != null){
            adManager.onAdLoadFailed(listener, 999000, "-75-1");
        }
    }

    @Override
    public void load() {
        try {
            // The activity must be an instance of the resolved FragmentActivity; a plain Activity
            // ends here with its class name in the 999997 message.
            if (fragmentActivityClass == null || !fragmentActivityClass.isInstance(activity)) {
                if (slotConfig != null)
                    slotConfig.onAdError(listener, 999997, activity.getClass().getName() + " should be instance of FragmentActivity", false);
                return;
            }
            try {
                Object fragmentManager;
                // A fragment manager supplied in the slot settings is used first; otherwise the
                // activity's support fragment manager is looked up.
                if (slotListener.fragmentManager == null) {
                    fragmentManager = fragmentActivityClass.getMethod("getSupportFragmentManager").invoke(activity);
                } else {
                    fragmentManager = slotListener.fragmentManager;
                }
                Object fragmentTransaction = fragmentManagerClass.getMethod("beginTransaction").invoke(fragmentManager);

                // On the first load only, the fragment comes from contentPage if start made one,
                // else from feedPage, and is added under containerId; later loads reuse it without
                // adding it again.
                if (fragment == null) {
                    if(contentPage != null){
                        fragment = extractFragment(contentPage);
                    }else{
                        fragment = extractFragment(feedPage);
                    }
                    fragmentTransactionClass.getMethod("add", int.class, fragmentClass).invoke(fragmentTransaction, slotListener.containerId, fragment);
                }
                // The transaction hides and then shows the fragment, so after commit it ends up
                // visible whether it was just added or had been hidden by hide().
                if (fragment != null) {
                    fragmentTransactionClass.getMethod("hide", fragmentClass).invoke(fragmentTransaction, fragment);
                }
                fragmentTransactionClass.getMethod("show", fragmentClass).invoke(fragmentTransaction, fragment);
                fragmentTransactionClass.getMethod("commit").invoke(fragmentTransaction);

                // Applies the committed transaction at once rather than on a later main-loop pass,
                // so the fragment is in place when load returns.
                fragmentManagerClass.getMethod("executePendingTransactions").invoke(fragmentManager);
            }catch (Throwable e){
                e.printStackTrace();
                if (slotConfig != null)
                    slotConfig.onAdError(listener,-1,"未知错误",false);
            }
        }catch (Throwable e){
            e.printStackTrace();
            if (slotConfig != null)
                slotConfig.onAdError(listener,999000,"-76",true);
        }
    }

    /**
     * Hides the fragment. Errors are swallowed, including when load() never
     * set the fragment.
     */
    @Override
    public void hide() {
        try {
            Object fragmentManager;
            // The fragment manager is chosen the same way as in load, so hide acts on the manager
            // that holds the fragment.
            if (slotListener.fragmentManager == null) {
                fragmentManager = fragmentActivityClass.getMethod("getSupportFragmentManager").invoke(activity);
            } else {
                fragmentManager = slotListener.fragmentManager;
            }
            Object fragmentTransaction = fragmentManagerClass.getMethod("beginTransaction").invoke(fragmentManager);

            fragmentTransactionClass.getMethod("hide", fragmentClass).invoke(fragmentTransaction, fragment);
            fragmentTransactionClass.getMethod("commit").invoke(fragmentTransaction);
        }catch (Throwable e){

        }
    }

    @Override
    public Object getAd() {
        return fragment;
    }

    /**
     * Each page and video callback below passes its arguments unchanged to the content listener
     * when one is set; start registers this object on whichever page it loaded.
     */
    @Override
    public void onPageEnter(KsContentPage.ContentItem contentItem) {
        if(contentListener != null) {
            contentListener.onPageEnter(contentItem);
        }
    }

    @Override
    public void onPageLeave(KsContentPage.ContentItem contentItem) {
        if(contentListener != null) {
            contentListener.onPageLeave(contentItem);
        }
    }

    @Override
    public void onPagePause(KsContentPage.ContentItem contentItem) {
        if(contentListener != null) {
            contentListener.onPagePause(contentItem);
        }
    }

    @Override
    public void onPageResume(KsContentPage.ContentItem contentItem) {
        if(contentListener != null) {
            contentListener.onPageResume(contentItem);
        }
    }

    @Override
    public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
        if(contentListener != null) {
            contentListener.onVideoPlayCompleted(contentItem);
        }
    }

    @Override
    public void onVideoPlayError(KsContentPage.ContentItem contentItem, int what, int extra) {
        if(contentListener != null) {
            contentListener.onVideoPlayError(contentItem, what, extra);
        }
    }

    @Override
    public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
        if(contentListener != null) {
            contentListener.onVideoPlayPaused(contentItem);
        }
    }

    @Override
    public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
        if(contentListener != null) {
            contentListener.onVideoPlayResume(contentItem);
        }
    }

    @Override
    public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
        if(contentListener != null) {
            contentListener.onVideoPlayStart(contentItem);
        }
    }
}
