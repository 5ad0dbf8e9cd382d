// Stand-in for Facebook Account Kit's entry point: the sign-in service is not rebuilt here, so
// initializing has nothing to set up and tells the caller at once.
package com.facebook.accountkit;

import android.content.Context;

public final class AccountKit {

    private AccountKit() {
    }

    public interface InitializeCallback {
        void onInitialized();
    }

    public static void initialize(Context context, InitializeCallback callback) {
        if (callback != null) {
            callback.onInitialized();
        }
    }
}
