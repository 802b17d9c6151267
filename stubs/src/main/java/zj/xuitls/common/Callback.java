package zj.xuitls.common;

/**
 * Stand-in for the xUtils callback types (package zj.xuitls); the image loads behind them are
 * handed on to Glide 3.7.0 (see zj.xuitls.x).
 */
public interface Callback {

    /**
     * Only these two of xUtils' callback types exist in this stub.
     */
    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
