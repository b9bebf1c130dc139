/*
 * A VolleyError for authentication failures. It can carry an Intent for resolving the failure, and
 * while one is set, getMessage returns a fixed credentials prompt in place of the superclass
 * message.
 */
package cn.dm.networktool;

import android.content.Intent;

/**
 * Indicates that there was an authentication failure when performing a Request.
 */
public class AuthFailureError extends VolleyError {

    public AuthFailureError() {
    }

    public AuthFailureError(final NetworkResponse response) {
        super(response);
    }

    public AuthFailureError(final String exceptionMessage) {
        super(exceptionMessage);
    }

    public AuthFailureError(final String exceptionMessage, final Exception reason) {
        super(exceptionMessage, reason);
    }

    /**
     * Only this constructor sets mResolutionIntent; every other constructor leaves it null.
     */
    public AuthFailureError(final Intent intent) {
        mResolutionIntent = intent;
    }

    @Override
    public String getMessage() {
      if (mResolutionIntent != null) {
        return "User needs to (re)enter credentials.";
      }
      return super.getMessage();
    }

    private Intent mResolutionIntent;

    public Intent getResolutionIntent() {
      return mResolutionIntent;
    }
  }
