/*
 * Implements the AdApi surface by handing each call to a plug-side class, so callers of AdApi
 * never touch those classes directly. The two setup calls go to SdkInitializer: init starts the
 * SDK and setUserId stores an id. Every other method builds and returns a new wrapper object for
 * one ad position, passing the arguments through unchanged. Nothing is cached, so two calls with
 * the same posId give two separate objects. The three JS factories take no arguments, and the
 * objects they return are set up later, as ZjGameActivity does through setJSSDKCallBack.
 */
package com.zj.zjsdkplug;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zj.zjsdk.ZjH5ContentListener;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.ad.ZjAdListener;
import com.zj.zjsdk.ad.ZjBannerAdListener;
import com.zj.zjsdk.ad.ZjContentAdListener;
import com.zj.zjsdk.ad.ZjDouYinAdListener;
import com.zj.zjsdk.ad.ZjFullScreenVideoAdListener;
import com.zj.zjsdk.ad.ZjInterstitialAdListener;
import com.zj.zjsdk.ad.ZjMiniListener;
import com.zj.zjsdk.ad.ZjNativeExpressAdListener;
import com.zj.zjsdk.ad.ZjNewsListener;
import com.zj.zjsdk.ad.ZjRedAdListener;
import com.zj.zjsdk.ad.ZjRewardVideoAdListener;
import com.zj.zjsdk.ad.ZjSplashAdListener;
import com.zj.zjsdk.ad.ZjYwTaskListener;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdListener;
import com.zj.zjsdk.ad.natives.ZjNativeMovieAdListener;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.IBanner;
import com.zj.zjsdk.api.i.IContent;
import com.zj.zjsdk.api.i.IDy;
import com.zj.zjsdk.api.i.IExpressFeedFullVideo;
import com.zj.zjsdk.api.i.IFullScreenVideo;
import com.zj.zjsdk.api.i.IH5;
import com.zj.zjsdk.api.i.IInterstitial;
import com.zj.zjsdk.api.i.IJSAppSdk;
import com.zj.zjsdk.api.i.IJsAdSdk;
import com.zj.zjsdk.api.i.IJsSdk;
import com.zj.zjsdk.api.i.IMiniProgram;
import com.zj.zjsdk.api.i.INative;
import com.zj.zjsdk.api.i.INativeExpress;
import com.zj.zjsdk.api.i.INativeMovie;
import com.zj.zjsdk.api.i.INews;
import com.zj.zjsdk.api.i.IRed;
import com.zj.zjsdk.api.i.IRewardVideo;
import com.zj.zjsdk.api.i.ISplash;
import com.zj.zjsdk.api.i.ISuspend;
import com.zj.zjsdk.api.i.IYw;
import com.zj.zjsdkplug.ad.BannerAd;
import com.zj.zjsdkplug.ad.ContentAd;
import com.zj.zjsdkplug.ad.DouyinAd;
import com.zj.zjsdkplug.ad.ExpressFeedFullVideoAd;
import com.zj.zjsdkplug.ad.FullScreenVideoAd;
import com.zj.zjsdkplug.ad.H5Ad;
import com.zj.zjsdkplug.ad.InterstitialAd;
import com.zj.zjsdkplug.ad.MiniProgramAd;
import com.zj.zjsdkplug.ad.NativeAd;
import com.zj.zjsdkplug.ad.NativeExpressAdImpl;
import com.zj.zjsdkplug.ad.NativeMovieAdImpl;
import com.zj.zjsdkplug.ad.NewsAdImpl;
import com.zj.zjsdkplug.ad.RedAdImpl;
import com.zj.zjsdkplug.ad.RewardVideoAd;
import com.zj.zjsdkplug.ad.SplashAd;
import com.zj.zjsdkplug.ad.SuspendAd;
import com.zj.zjsdkplug.ad.YwTaskImpl;
import com.zj.zjsdkplug.js.ZjJSAdSdk;
import com.zj.zjsdkplug.js.ZjJSAppSdk;
import com.zj.zjsdkplug.js.ZjJSSdk;

/**
 * Holds no state, so one instance can serve any number of activities and positions at the same
 * time.
 */
public class Api implements AdApi {

    @Override
    public void init(Context context, String appId, ZjSdk.ZjSdkInitListener listener) {
        // Goes through SdkInitializer.init, which passes a null user id and null permissions to
        // initSdk, so no id is stored at this point.
        SdkInitializer.init(context, appId, listener);
    }

    @Override
    public void setUserId(Context context, String userId) {
        // An empty or null id is not stored, but saveUserId still makes its follow-up call, whose
        // failures are swallowed.
        SdkInitializer.saveUserId(context, userId);
    }

    //banner广告
    @Override
    public IBanner banner(Activity act, String posId, ZjBannerAdListener listener) {
        // Each call builds a new BannerAd, so a caller that wants to reuse a banner must keep the
        // returned object itself.
        return new BannerAd(act, posId, listener);
    }

    @Override
    public ISuspend suspend(Activity act, String posId, ViewGroup parent, ZjUser user, ZjAdListener listener) {
        // One of the few factories that take a parent ViewGroup and a ZjUser, and both go to
        // SuspendAd unchanged.
        return new SuspendAd(act, posId, parent, user, listener);
    }


    //视频激励
    @Override
    public IRewardVideo rewardVideo(Activity act, String posId, boolean isLandscape, ZjRewardVideoAdListener listener) {
        // isLandscape is passed through unchanged, so the orientation is fixed when the object is
        // built.
        return new RewardVideoAd(act, posId, isLandscape, listener);
    }

    //视频全屏
    @Override
    public IFullScreenVideo fullScreenVideo(Activity act, String posId, ZjFullScreenVideoAdListener listener) {
        return new FullScreenVideoAd(act, posId, listener);
    }

    @Override
    public INews news(Activity act, String posId, ZjNewsListener listener) {
        return new NewsAdImpl(act, posId, listener);
    }

    @Override
    public INativeExpress nativeExpress(Activity act, String posId, ViewGroup parent, ZjNativeExpressAdListener listener) {
        // parent is the container handed to NativeExpressAdImpl, and any layout changes it makes
        // are up to that class.
        return new NativeExpressAdImpl(act, posId, parent, listener);
    }


    @Override
    public IExpressFeedFullVideo expressFeedFullVideo(Activity act, String posId, ZjExpressFeedFullVideoListener listener) {
        return new ExpressFeedFullVideoAd(act, posId, listener);
    }

    @Override
    public INativeMovie nativeMovie(Activity act, String posId, ViewGroup parent, ZjNativeMovieAdListener listener) {
        return new NativeMovieAdImpl(act, posId, parent, listener);
    }

    @Override
    public INative nativeAd(Activity act, String posId, ZjNativeAdListener listener) {
        return new NativeAd(act, posId, listener);
    }

    //开屏广告
    @Override
    public ISplash splash(Activity act, String posId, int time, ZjSplashAdListener listener) {
        // time is passed through as given. No range is checked here, so 0 or a negative value
        // reaches SplashAd unchanged.
        return new SplashAd(act, posId, time, listener);
    }

    @Override
    public IContent content(Activity act, String posId, ZjContentAdListener listener) {
        return new ContentAd(act, posId, listener);
    }


    //插屏广告
    @Override
    public IInterstitial interstitial(Activity act, String posId, ZjInterstitialAdListener listener) {
        return new InterstitialAd(act, posId, listener);
    }

    //h5
    @Override
    public IH5 h5(Activity act, String posId,
                  ZjUser zjUser, ZjH5ContentListener listener) {
        // zjUser is passed on as is. No copy is made here, so later changes to that ZjUser are
        // seen by H5Ad.
        return new H5Ad(act, posId, zjUser, listener);
    }

    @Override
    public IYw yw(Activity act, String posId, ZjYwTaskListener listener) {
        return new YwTaskImpl(act, posId, listener);
    }

    @Override
    public IJSAppSdk newJSAppSdk() {
        // Returns an object with no setup. It must be configured, for example with
        // setJSSDKCallBack, before a page uses it.
        return new ZjJSAppSdk();
    }

    @Override
    public IJsAdSdk newJSAdSdk() {
        return new ZjJSAdSdk();
    }

    @Override
    public IJsSdk newJSSdk() {
        return new ZjJSSdk();
    }

    @Override
    public IDy dy(Activity act, String posId, ZjDouYinAdListener listener) {
        return new DouyinAd(act, posId, listener);
    }

    @Override
    public IMiniProgram miniProgram(Activity act, String posId, String articleUrl, ZjMiniListener listener) {
        // articleUrl goes to MiniProgramAd unchanged and is not checked for null or format here.
        return new MiniProgramAd(act, posId, articleUrl, listener);
    }


    @Override
    public IRed red(Activity act, String posId, ZjRedAdListener listener) {

        return new RedAdImpl(act, posId, listener);

    }

}
