package b.h.a;

import android.app.FragmentTransaction;

/**
 * Stand-in for the support library's FragmentTransaction under its obfuscated name, handing on to
 * the framework's: a(int, int) sets the custom animations, a(int, g) replaces the container's
 * fragment, a() commits.
 */
public class z {
    private final FragmentTransaction transaction;

    z(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public z a(int enter, int exit) {
        transaction.setCustomAnimations(enter, exit);
        return this;
    }

    public z a(int containerViewId, g fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    public int a() {
        return transaction.commit();
    }
}
