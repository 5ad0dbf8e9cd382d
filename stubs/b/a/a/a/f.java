// Stand-in for the Fabric kit loader (f, as the app calls it: with(Context, kits...)): no crash
// reporting service is reachable here, so it starts nothing.
package b.a.a.a;

import android.content.Context;

public class f {

    private static f instance;

    private f() {
    }

    /** with(context, kits...). */
    public static synchronized f a(Context context, Object... kits) {
        if (instance == null) {
            instance = new f();
        }
        return instance;
    }
}
