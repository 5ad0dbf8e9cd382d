// Stand-in for the app updater's result listener (f, as the app calls it).
package com.github.a.a;

import com.github.a.a.a.a_2;
import com.github.a.a.b.b_2;

public interface f {

    void onSuccess(b_2 update, Boolean isUpdateAvailable);

    void onFailed(a_2 error);
}
