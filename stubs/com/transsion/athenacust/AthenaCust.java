// Stand-in for the Athena analytics SDK (com.transsion.athenacust.AthenaCust), which is not served.
// Plain: submit() writes the event to the Android log and sends nothing.
package com.transsion.athenacust;

import android.os.Bundle;
import android.util.Log;

public class AthenaCust {
    private final String eventName;
    private final int appId;
    private Bundle data;

    public AthenaCust(String eventName, int appId) {
        this.eventName = eventName;
        this.appId = appId;
    }

    public AthenaCust trackCommon(Bundle data, Bundle extra) {
        this.data = data;
        return this;
    }

    public void submit() {
        Log.d("AthenaCust", eventName + " " + appId + " " + data);
    }
}
