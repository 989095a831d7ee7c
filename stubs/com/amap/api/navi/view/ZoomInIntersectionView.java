// Stand-in for the navigation SDK's ZoomInIntersectionView, which can't be had here: a plain View.
package com.amap.api.navi.view;

import android.content.Context;
import android.view.View;

public class ZoomInIntersectionView extends View {
    public ZoomInIntersectionView(Context context) {
        super(context);
    }
}
