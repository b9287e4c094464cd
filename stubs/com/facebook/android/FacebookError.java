/* Stand-in for the Facebook service's error; see Facebook. */
package com.facebook.android;

public class FacebookError extends Throwable {
}
