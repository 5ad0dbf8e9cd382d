package com.talbedor.sdk.ui.screen.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DispatcherTest {

    public static class HostFragment extends MarketplaceBaseFragment {
    }

    static final class Recorder<T> extends ResultRunnable<T> {
        int runs;

        @Override
        public void run() {
            runs++;
        }
    }

    private static final Executor DIRECT = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    @Test
    public void aFailedLoadReachesOnlyTheErrorStepAndASuccessfulOneOnlyTheSuccessStep() {
        HostFragment fragment = new HostFragment();
        final IOException failure = new IOException("offline");
        Recorder<Exception> error = new Recorder<>();
        Recorder<Object> success = new Recorder<>();
        Dispatcher.with(fragment).setBackgroundCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                throw failure;
            }
        }).setErrorTask(error).setSuccessTask(success).execute(DIRECT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, error.runs);
        assertSame(failure, error.getResult());
        assertEquals(0, success.runs);

        final Object page = new Object();
        Recorder<Exception> error2 = new Recorder<>();
        Recorder<Object> success2 = new Recorder<>();
        Dispatcher.with(fragment).setBackgroundCallable(new Callable<Object>() {
            @Override
            public Object call() {
                return page;
            }
        }).setErrorTask(error2).setSuccessTask(success2).execute(DIRECT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, error2.runs);
        assertEquals(1, success2.runs);
        assertSame(page, success2.getResult());
        assertNull(error2.getResult());
    }
}
