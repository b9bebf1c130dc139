/*
 * A VolleyError for network failures, built empty, from a NetworkResponse, or around a cause.
 */
package cn.dm.networktool;

@SuppressWarnings("serial")
public class NetworkError extends VolleyError {

    public NetworkError() {
    }

    public NetworkError(final NetworkResponse response) {
        super(response);
    }

    public NetworkError(final Throwable cause) {
        super(cause);
    }
}
