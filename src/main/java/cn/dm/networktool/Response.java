package cn.dm.networktool;

/**
 * Encapsulates a parsed response for delivery.
 */
public class Response {

    /** Callback interface for delivering parsed responses. */
    public interface Listener<T> {
        /** Called when a response is received. */
        void onResponse(T response);
    }

    /** Callback interface for delivering error responses. */
    public interface ErrorListener {
        /** Called with the error when a request fails. */
        void onErrorResponse(VolleyError error);
    }

    /** Returns whether this response is considered successful. */
    public boolean isSuccess() {
        // Success means only that no error is set, so a success with a null result still counts as
        // successful.
        return error == null;
    }

    /** Parsed response, or null in the case of error. */
    public final Object result;

    /** Cache metadata for this response, or null in the case of error. */
    public final Cache.Entry cacheEntry;

    /** Detailed error information, or null in the case of success. */
    public final VolleyError error;

    /** True if this response was a soft-expired one and a second one MAY be coming. */
    public boolean intermediate = false;

    /**
     * Returns a successful response containing the parsed result.
     */
    public static Response success(Object result, Cache.Entry cacheEntry) {
        return new Response(result, cacheEntry);
    }

    /**
     * Returns a failed response containing the given error.
     */
    public static Response error(VolleyError error) {
        // Passing null gives a response that isSuccess() reports as successful, with result and
        // cacheEntry both null.
        return new Response(error);
    }

    /**
     * Creates a successful response.
     */
    private Response(Object result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    /**
     * Creates an error response.
     */
    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
