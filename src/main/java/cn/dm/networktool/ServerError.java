/*
 * A VolleyError for server failures that can hold the NetworkResponse.
 */
package cn.dm.networktool;

public class ServerError extends VolleyError {

    public ServerError() {
    }

    public ServerError(final NetworkResponse response) {
        super(response);
    }

}
