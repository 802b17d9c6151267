package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu ad SDK's feed ad loader: answers on the main looper with one response
 * for its ad place id, or onNativeFail when the id is empty.
 */
public class BaiduNativeManager {
    private final Context context;
    private final String posId;

    public BaiduNativeManager(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void loadFeedAd(RequestParameters params, FeedAdListener listener) {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNativeFail(Placeholder.NO_PLACE_ID, Placeholder.NO_PLACE_ID_MSG);
                return;
            }
            List<NativeResponse> list = new ArrayList<>();
            list.add(new XAdNativeResponse(context, posId, params));
            listener.onNativeLoad(list);
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int code, String msg);

        void onNoAd(int code, String msg);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
