package cn.dm.networktool;

/**
 * Base of all requests: the queue runs perform on a worker thread.
 */
public abstract class Request {

    /** Supported request methods. */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private volatile boolean mCanceled = false;

    /** Mark this request as canceled: nothing is delivered after this call. */
    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** Does the work of this request on a worker thread of the queue. */
    protected abstract void perform(RequestQueue queue);
}
