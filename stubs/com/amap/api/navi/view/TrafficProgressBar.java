// Stand-in for the navigation SDK's TrafficProgressBar, which can't be had here: a plain View.
package com.amap.api.navi.view;

import android.content.Context;
import android.view.View;

public class TrafficProgressBar extends View {
    public TrafficProgressBar(Context context) {
        super(context);
    }
}
