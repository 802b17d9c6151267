/*
 * Adapts one Kuaishou feed ad to the ZjNativeAd interface. render() asks the ad for its feed view,
 * places it in the given container, and reports success or failure to interactionListener when one
 * is set. setExpressInteractionListener stores that listener and installs an SDK listener that
 * forwards clicks and shows to the owning loader. On dislike, that SDK listener detaches the last
 * rendered view and reports a close. setExpressInteractionListener must be called before render()
 * for render results to be reported; the remaining hooks do nothing.
 */
package com.zj.zjsdkplug.kuaishou;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsFeedAd;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;

class KsFeedNativeAd implements ZjNativeAd
{
    private final Context context;
    private final KsFeedAd ksFeedAd;
    final KsFeedAdLoader owner;
    public FeedFullVideoAdInteractionListener interactionListener;
    /**
     * The last view produced by render(); the dislike handler removes it from its parent.
     */
    private View feedView;

    public KsFeedNativeAd(Context context, KsFeedAd ksFeedAd, KsFeedAdLoader owner){
        this.context = context;
        this.ksFeedAd = ksFeedAd;
        this.owner = owner;
    }

    @Override
    public void render(ViewGroup container) {
        try{
            // A fresh feed view is requested on every render. A null result, including one caused
            // by an SDK exception, counts as a render failure.
            feedView = getExpressAdView();
            // A view that already has a parent is neither added nor reported, since Android
            // refuses to add a child that already has a parent.
            if(feedView!=null&&feedView.getParent()==null){
                try {
                    container.removeAllViews();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                container.addView(feedView);
                if(interactionListener!=null){
                    // Success is reported with a null view and zero width and height.
                    interactionListener.onRenderSuccess(null,0,0);
                }
            }else if(feedView==null&&interactionListener!=null){
                interactionListener.onRenderFail(null, new ZjAdError(999000,"-86-1"));
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
            if(interactionListener!=null){
                interactionListener.onRenderFail(null, new ZjAdError(999000,"-86-1"));
            }
        }
    }

    @Override
    public View getExpressAdView() {
        if(ksFeedAd!=null){
            try{
                // SDK exceptions are printed and turned into a null result.
                return ksFeedAd.getFeedView(context);
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onZjVideoPlayListener(FeedVideoPlayListener feedVideoPlayListener) {

    }

    @Override
    public void onZjAdLoaded() {

    }

    @Override
    public void onZjAdError(ZjAdError zjAdError) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void setExpressInteractionListener(FeedFullVideoAdInteractionListener feedFullVideoAdInteractionListener) {
        this.interactionListener = feedFullVideoAdInteractionListener;
        if(ksFeedAd!=null){
            ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if(owner!=null){
                        owner.onAdClicked();
                    }
                }

                @Override
                public void onAdShow() {
                    if(owner!=null){
                        owner.onAdShow();
                    }
                }

                @Override
                public void onDislikeClicked() {
                    // The view is detached from whatever parent it has now, which is not
                    // necessarily the container passed to render().
                    if (feedView != null && feedView.getParent() != null) {
                        try {
                            ((ViewGroup)feedView.getParent()).removeView(feedView);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                    if(interactionListener!=null){
                        interactionListener.onZjAdClose();
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }
            });
        }
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {

    }

    @Override
    public void onZjAdShow() {

    }

    @Override
    public void onZjAdClicked() {

    }
}
