package cn.sealh.wapsdk.listener;

/**
 * Stand-in for the wap SDK's reward listener.
 */
public interface WapRewardListener {
    void onError(int code, String message);

    void onSuccess();
}
