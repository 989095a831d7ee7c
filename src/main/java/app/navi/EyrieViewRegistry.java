package app.navi;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One registry per context, holding the navi view registered there last. Contexts are held
 * weakly, so a finished activity is not kept alive.
 */
public final class EyrieViewRegistry {
    /**
     * WeakHashMap is not thread-safe. It is only touched inside the synchronized getInstance.
     */
    private static final Map<Context, EyrieViewRegistry> registries = new WeakHashMap<>();

    /**
     * Volatile, so a view registered on one thread is seen on others.
     */
    public volatile EyrieNaviView registeredView;

    private EyrieViewRegistry() {
    }

    public static synchronized EyrieViewRegistry getInstance(Context context) {
        EyrieViewRegistry registry = registries.get(context);
        if (registry == null) {
            registry = new EyrieViewRegistry();
            registries.put(context, registry);
        }
        return registry;
    }

    /**
     * Takes the place of any view registered earlier.
     */
    public void register(EyrieNaviView view) {
        registeredView = view;
    }

    /**
     * Clears whichever view is registered, even one that replaced the caller's.
     */
    public void unregister() {
        registeredView = null;
    }
}
