/*
 * Groups event reporting under a nested sink, called as StatsAgent.EventSink.onEvent.
 */
package com.my.ggjmly.core;

import android.content.Context;
import android.util.Log;

// Stand-in for the analytics service: events are only logged.
public class StatsAgent {

    public static class EventSink {

        /**
         * The context is not used; the line is written at info level under the StatsAgent tag.
         */
        public static void onEvent(Context context, String event, String value) {
            Log.i("StatsAgent", event + ": " + value);
        }
    }
}
