/*
 * Stand-in for the Facebook service, which can't be reached here: dialog() only logs the
 * action and its parameters and answers onCancel(). Nothing is posted.
 */
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Facebook {

    /**
     * The app id is ignored here.
     */
    public Facebook(String appId) {
    }

    public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
        StringBuilder text = new StringBuilder(action);
        for (String key : parameters.keySet()) {
            text.append(' ').append(key).append('=').append(parameters.get(key));
        }
        Log.i("Facebook", text.toString());
        listener.onCancel();
    }

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }
}
