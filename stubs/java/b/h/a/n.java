package b.h.a;

import android.app.FragmentManager;

/**
 * Stand-in for the support library's fragment manager under an obfuscated name: a() begins a
 * transaction on the framework's FragmentManager.
 */
public class n {
    private final FragmentManager manager;

    n(FragmentManager manager) {
        this.manager = manager;
    }

    public z a() {
        return new z(manager.beginTransaction());
    }
}
