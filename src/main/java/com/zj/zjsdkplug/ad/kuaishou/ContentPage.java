/*
 * Loads a content or feed page from KsAdSDK and shows it as a fragment inside the host activity.
 * Fragments are driven through reflection, so the same code works with either androidx or
 * support-library fragments. start() creates the page on the UI thread and reports the result to
 * the AdManager. load() then adds the page's fragment to config.containerId and shows it, and
 * hide() hides it again. The classes resolved by the static block are shared by all instances, the
 * fragment fetched on the first load() is reused, and page and video callbacks go to
 * contentListener.
 */
package com.zj.zjsdkplug.ad.kuaishou;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsFeedPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdk.ad.ZjContentAdListener;
import com.zj.zjsdkplug.base.slot.ContentSlot;
import com.zj.zjsdkplug.base.config.ContentAdReporter;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.base.listener.ContentAdState;
import com.zj.zjsdkplug.base.manager.AdManager;

import java.lang.reflect.InvocationTargetException;

public class ContentPage extends ContentSlot implements KsContentPage.PageListener, KsContentPage.VideoListener {
    /**
     * Set once by the static block below. It is null when neither fragment library is present,
     * which makes load() report an error instead of touching fragments.
     */
    private static Class<?> fragmentActivityClass;
    /**
     * Used only through reflection. It can stay null if the activity class was found but a later
     * lookup failed, and then load() and hide() end in their catch blocks.
     */
    private static Class<?> fragmentManagerClass;
    private static Class<?> fragmentTransactionClass;
    private static Class<?> fragmentClass;
    /**
     * start() sets one of these two, chosen by config.pageType. load() takes the fragment from
     * contentPage when it is non-null and from feedPage otherwise.
     */
    private KsContentPage contentPage;
    private KsFeedPage feedPage;
    /**
     * Fetched from the page on the first successful load() and kept, so it is added to the
     * container only once. hide() and getAd() act on this same object.
     */
    Object fragment = null;


    static {
        // androidx is preferred, and the support library is tried only when androidx is missing.
        // If neither is present, fragmentActivityClass stays null and load() reports a failure.
        // The manager, transaction and fragment classes always come from the same library as the
        // activity class.
        try {
            boolean useAndroidx = false;
            try {
                fragmentActivityClass = Class.forName("androidx.fragment.app.FragmentActivity");
                useAndroidx = true;
            } catch (ClassNotFoundException ex) {
                try {
                    fragmentActivityClass = Class.forName("android.support.v4.app.FragmentActivity");
                } catch (ClassNotFoundException exx) {
                    fragmentActivityClass = null;
                }
            }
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
                } catch (Exception ex) {
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The names this class reads for the slot base's entry, manager, callback and settings.
     */
    private final AdEventListener slot;
    private final AdManager loadListener;
    private final ContentAdState showListener;
    private final ContentAdReporter config;

    /**
     * Keeps the same objects the base receives under the names used below. The AdManager gets load
     * results, the ContentAdState gets display errors, and the ContentAdReporter supplies
     * pageType, containerId and an optional fragmentManager.
     */
    public ContentPage(AdManager adManager, Activity activity, AdEventListener listener, ContentAdState slotConfig, ZjContentAdListener contentListener, ContentAdReporter settings) {
        super(adManager, activity, listener, slotConfig, contentListener, settings);
        this.slot = listener;
        this.loadListener = adManager;
        this.showListener = slotConfig;
        this.config = settings;
    }

    /**
     * Calls the page's public getFragment() reflectively, so the result is an Object that can go
     * straight into the reflective transaction calls. A null page throws NullPointerException,
     * which load() catches.
     */
    private Object extractFragment(Object page) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return page.getClass().getMethod("getFragment").invoke(page);
    }

    @Override
    public void start() {
        try {
            // If the activity is null, finishing or destroyed, nothing is scheduled and control
            // falls through to the failure report after the try block.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // The page is created on the UI thread, so load results are reported from that
                // thread and may arrive after start() returns.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final KsLoadManager loadManager = KsAdSDK.getLoadManager();
                        // A null load manager fails the slot at once, and no page is created.
                        if (loadManager == null) {
                            if (loadListener != null) {
                                loadListener.onAdLoadFailed(slot, 999988, "SDK初始化错误");
                            }
                            return;
                        }

                        long posId;
                        try {
                            // The posId text must parse as a long. For example, "12a" throws
                            // NumberFormatException and fails the load here.
                            posId = Long.parseLong(slot.posId);
                        } catch (NumberFormatException e) {
                            if (loadListener != null) {
                                loadListener.onAdLoadFailed(slot, 999987, "posId解析异常");
                            }
                            return;
                        }

                        try {
                            KsScene scene = new KsScene.Builder(posId)
                                    .build();
                            // A pageType of 0 builds a content page, and any other value builds a
                            // feed page. The page and video listeners are attached to whichever
                            // page was made.
                            if (config.pageType == 0) {
                                contentPage = loadManager.loadContentPage(scene);
                                contentPage.setPageListener(ContentPage.this);
                                contentPage.setVideoListener(ContentPage.this);
                            } else {
                                feedPage = loadManager.loadFeedPage(scene);
                                feedPage.setPageListener(ContentPage.this);
                                feedPage.setVideoListener(ContentPage.this);
                            }
                            // Success is reported as soon as the page object exists. Its fragment
                            // is not fetched until load().
                            loadListener.onAdLoaded(slot, ContentPage.this);
                        } catch (Throwable e) {
                            // Any error from building the scene or the page, including one thrown
                            // by the SDK, becomes a load failure instead of escaping the Runnable.
                            if (loadListener != null) {
                                loadListener.onAdLoadFailed(slot, 999000, "-75");
                            }
                        }
                    }
                });
                // Returning here skips the fallback failure below, because the posted Runnable
                // reports the real outcome later.
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached only when the activity is unusable or the check itself threw.
        if (loadListener != null) {
            loadListener.onAdLoadFailed(slot, 999000, "-75-1");
        }
    }

    @Override
    public void load() {
        try {
            // Refuses to show unless the activity is an instance of the fragment activity class
            // found at class load. A null activity makes the message line throw, and the outer
            // catch then reports code 999000.
            if (fragmentActivityClass == null || !fragmentActivityClass.isInstance(activity)) {
                if (showListener != null) {
                    showListener.onAdError(slot, 999997, activity.getClass().getName() + " should be instance of FragmentActivity", false);
                }
                return;
            }
            try {
                Object fragmentManager = null;
                // A fragment manager given in the settings is used in place of the activity's own
                // support fragment manager.
                if (config.fragmentManager == null) {
                    fragmentManager = fragmentActivityClass.getMethod("getSupportFragmentManager").invoke(activity);
                } else {
                    fragmentManager = config.fragmentManager;
                }
                Object fragmentTransaction = fragmentManagerClass.getMethod("beginTransaction").invoke(fragmentManager);
                // Only the first call that gets this far fetches the fragment and adds it to
                // config.containerId. Later calls skip the add and reuse the stored fragment.
                if (fragment == null) {
                    if (contentPage != null) {
                        fragment = extractFragment(contentPage);
                    } else {
                        fragment = extractFragment(feedPage);
                    }
                    fragmentTransactionClass.getMethod("add", int.class, fragmentClass).invoke(fragmentTransaction, config.containerId, fragment);
                }
                if (fragment != null) {
                    fragmentTransactionClass.getMethod("hide", fragmentClass).invoke(fragmentTransaction, fragment);
                }
                fragmentTransactionClass.getMethod("show", fragmentClass).invoke(fragmentTransaction, fragment);
                fragmentTransactionClass.getMethod("commit").invoke(fragmentTransaction);
                // Forces the committed transaction to run before load() returns rather than later
                // on the main thread.
                fragmentManagerClass.getMethod("executePendingTransactions").invoke(fragmentManager);
            } catch (Throwable e) {
                e.printStackTrace();
                if (showListener != null) {
                    showListener.onAdError(slot, -1, "未知错误", false);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (showListener != null) {
                showListener.onAdError(slot, 999000, "-76", true);
            }
        }
    }

    @Override
    public void hide() {
        try {
            // The fragment manager is chosen the same way as in load(). Any exception in hide() is
            // swallowed.
            Object fragmentManager = null;
            if (config.fragmentManager == null) {
                fragmentManager = fragmentActivityClass.getMethod("getSupportFragmentManager").invoke(activity);
            } else {
                fragmentManager = config.fragmentManager;
            }
            // Hides without removing, so the fragment keeps its state, and a later load() shows it
            // again without adding it a second time.
            Object fragmentTransaction = fragmentManagerClass.getMethod("beginTransaction").invoke(fragmentManager);
            fragmentTransactionClass.getMethod("hide", fragmentClass).invoke(fragmentTransaction, fragment);
            fragmentTransactionClass.getMethod("commit").invoke(fragmentTransaction);
        } catch (Throwable e) {
        }
    }

    /**
     * Null until load() has run once.
     */
    @Override
    public Object getAd() {
        return fragment;
    }

    /**
     * Each page and video callback below hands the same item to contentListener unchanged and does
     * nothing when no listener is set.
     */
    @Override
    public void onPageEnter(KsContentPage.ContentItem contentItem) {
        if (contentListener != null) {
            contentListener.onPageEnter(contentItem);
        }
    }

    @Override
    public void onPageLeave(KsContentPage.ContentItem contentItem) {
        if (contentListener != null) {
            contentListener.onPageLeave(contentItem);
        }
    }

    @Override
    public void onPagePause(KsContentPage.ContentItem contentItem) {
        if (contentListener != null) {
            contentListener.onPagePause(contentItem);
        }
    }

    @Override
    public void onPageResume(KsContentPage.ContentItem contentItem) {
        if (contentListener != null) {
            contentListener.onPageResume(contentItem);
        }
    }

    @Override
    public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
        if (contentListener != null) {
            contentListener.onVideoPlayCompleted(contentItem);
        }
    }

    @Override
    public void onVideoPlayError(KsContentPage.ContentItem contentItem, int what, int extra) {
        // The what and extra codes are passed on exactly as the SDK gives them.
        if (contentListener != null) {
            contentListener.onVideoPlayError(contentItem, what, extra);
        }
    }

    @Override
    public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
        if (contentListener != null) {
            contentListener.onVideoPlayPaused(contentItem);
        }
    }

    @Override
    public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
        if (contentListener != null) {
            contentListener.onVideoPlayResume(contentItem);
        }
    }

    @Override
    public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
        if (contentListener != null) {
            contentListener.onVideoPlayStart(contentItem);
        }
    }
}
