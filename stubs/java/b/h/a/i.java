package b.h.a;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity under its obfuscated name: a framework
 * Activity whose c() gives its fragment manager.
 */
public class i extends Activity {

    public final n c() {
        return new n(getFragmentManager());
    }
}
