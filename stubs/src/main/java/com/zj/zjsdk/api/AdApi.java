package com.zj.zjsdk.api;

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

/**
 * Stand-in for the host SDK's plug-in interface: what the host calls on the plug-in's Api.
 */
public interface AdApi {
    void init(Context context, String appId, ZjSdk.ZjSdkInitListener listener);

    void setUserId(Context context, String userId);

    IBanner banner(Activity act, String appid, ZjBannerAdListener listener);

    ISuspend suspend(Activity act, String appid, ViewGroup parent, ZjUser user, ZjAdListener listener);

    IRewardVideo rewardVideo(Activity act, String appid, boolean isLandscape, ZjRewardVideoAdListener listener);

    IFullScreenVideo fullScreenVideo(Activity act, String appid, ZjFullScreenVideoAdListener listener);

    INews news(Activity act, String appid, ZjNewsListener listener);

    INativeExpress nativeExpress(Activity act, String appid, ViewGroup parent, ZjNativeExpressAdListener listener);

    IExpressFeedFullVideo expressFeedFullVideo(Activity act, String appid, ZjExpressFeedFullVideoListener listener);

    INativeMovie nativeMovie(Activity act, String appid, ViewGroup parent, ZjNativeMovieAdListener listener);

    INative nativeAd(Activity act, String appid, ZjNativeAdListener listener);

    ISplash splash(Activity act, String appid, int time, ZjSplashAdListener listener);

    IContent content(Activity act, String appid, ZjContentAdListener listener);

    IInterstitial interstitial(Activity act, String appid, ZjInterstitialAdListener listener);

    IH5 h5(Activity act, String appid, ZjUser zjUser, ZjH5ContentListener listener);

    IYw yw(Activity act, String appid, ZjYwTaskListener listener);

    IJSAppSdk newJSAppSdk();

    IJsAdSdk newJSAdSdk();

    IJsSdk newJSSdk();

    IDy dy(Activity act, String appid, ZjDouYinAdListener listener);

    IMiniProgram miniProgram(Activity act, String appid, String articleUrl, ZjMiniListener listener);

    IRed red(Activity act, String appid, ZjRedAdListener listener);
}
