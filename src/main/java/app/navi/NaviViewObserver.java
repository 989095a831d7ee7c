package app.navi;

import android.content.Context;
import android.os.Handler;

import com.amap.api.navi.view.AbstractNaviView.OnViewChangeListener;
import com.autonavi.amap.navicore.eyrie.AMapNaviCoreEyrieObserver;

/**
 * Receives the engine's widget changes and hands them to the view's change listener on the main
 * looper. As with the view's own posted runnables, the check happens when the runnable runs, so a
 * change reaches the listener only while the view is registered.
 */
public class NaviViewObserver implements AMapNaviCoreEyrieObserver {
    public final Handler mainHandler;
    public final EyrieNaviView naviView;
    public volatile OnViewChangeListener viewChangeListener;

    public NaviViewObserver(Context context, EyrieNaviView naviView) {
        this.mainHandler = new Handler(context.getMainLooper());
        this.naviView = naviView;
    }

    @Override
    public void setEyrieViewChangeListener(OnViewChangeListener listener) {
        viewChangeListener = listener;
    }

    @Override
    public void onViewChange(final int widgetId, final boolean isVisible) {
        // Posts even from the main thread, so the listener always hears the change on a later
        // looper turn.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reads the field once, so the listener that is checked is the one that is called.
                final OnViewChangeListener listener = viewChangeListener;
                // Registration is checked when the runnable runs. A change posted before onDestroy
                // is dropped once the view has unregistered.
                if (listener != null && naviView.registered) {
                    listener.onViewChange(widgetId, isVisible);
                }
            }
        });
    }
}
