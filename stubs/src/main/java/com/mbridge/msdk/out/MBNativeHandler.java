package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.zj.standin.PlaceholderImage;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the MTG ad SDK's native ad loader, with its campaign and listener types: load()
 * answers on the main looper with one campaign for the unit id, or onAdLoadError(10001, ...) when
 * the id is empty. A campaign's texts come from the unit id; its image and icon are the stand-ins'
 * placeholder. registerView sends clicks on the click views to onAdClick and tells the impression
 * once the view is shown.
 */
public class MBNativeHandler {

    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns);

        void onAdLoadError(int code, String msg);

        void onAdClick(Campaign campaign);

        void onLoggingImpression(Campaign campaign);
    }

    /**
     * One native ad of the unit.
     */
    public static class Campaign {
        private final Context context;
        private final String unitId;

        Campaign(Context context, String unitId) {
            this.context = context;
            this.unitId = unitId;
        }

        public String getAppName() {
            return "MTG " + unitId;
        }

        public String getAppDesc() {
            return "MTG ad of " + unitId;
        }

        public String getIconUrl() {
            return PlaceholderImage.url(context);
        }

        public String getImageUrl() {
            return PlaceholderImage.url(context);
        }

        public String getAdCall() {
            return "Open";
        }
    }

    private final Context context;
    private final String unitId;
    private NativeAdListener listener;

    public MBNativeHandler(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onAdLoadError(10001, "unitId is empty");
                    return;
                }
                listener.onAdLoaded(Collections.singletonList(new Campaign(context, unitId)));
            }
        });
    }

    public void registerView(View view, List<View> clickViews, final Campaign campaign) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        listener.onAdClick(campaign);
                    }
                });
            }
        }
        // A posted runnable of a view runs once the view is attached to a window.
        view.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoggingImpression(campaign);
            }
        });
    }
}
