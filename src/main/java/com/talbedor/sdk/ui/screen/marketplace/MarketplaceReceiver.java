/*
 * Broadcast receiver owned by a SearchFragment that runs a search when an intent with the expected
 * action arrives. It reads the query from an extra. An empty query clears any results. A non-empty
 * query clears the results and then starts a Dispatcher chain that shows progress, fetches page 1
 * through FetchPageCallable, and passes the outcome to ProductResultCallback or
 * ProductErrorCallback. The action and extra names are built at runtime by buildKey from keyBytes.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

final class MarketplaceReceiver extends BroadcastReceiver {

    private static int counter = 1;

    final SearchFragment screen;

    MarketplaceReceiver(SearchFragment fragment) {
        screen = fragment;
    }

    private static final byte[] keyBytes = new byte[]{(byte) 117, (byte) 111, (byte) 112, (byte) -60, (byte) -1, (byte) -16,
            (byte) 12, (byte) -5, (byte) 2, (byte) 16, (byte) -19, (byte) 15, (byte) 5,
            (byte) -16, (byte) 16, (byte) -4, (byte) -18, (byte) 5, (byte) 3, (byte) 18,
            (byte) 3, (byte) -17, (byte) -3, (byte) 17, (byte) -12, (byte) -6};

    /**
     * Builds a string of size * 2 + 11 bytes. The first byte is seed * 4 + 97, and each next byte
     * is the previous one minus the table byte at the running index plus one, with the index
     * starting at 16 - shift * 12. The index must stay inside keyBytes for the whole length.
     */
    private static String buildKey(byte shift, int size, short seed) {
        int length = size * 2 + 11;
        byte[] data = keyBytes;
        byte[] out = new byte[length];
        int last = length - 1;
        int index = 16 - shift * 12;
        int value = seed * 4 + 97;
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            pos++;
            byte delta = data[index];
            index++;
            value = value - delta + 1;
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        byte actionShift = (byte) -keyBytes[4];
        byte actionSize = actionShift;
        // Any other action returns at once without touching the fragment.
        switch (!action.equals(buildKey(actionShift, actionSize, (byte) (actionSize - 1)).intern()) ? 26 : 63) {
            case 26:
            default:
                return;
            case 63:
                byte extraShift = (byte) (keyBytes[4] + 1);

                String query = intent.getStringExtra(buildKey(extraShift, (byte) extraShift, (byte) -keyBytes[4]).intern());

                switch (query.isEmpty() ? 1 : 0) {
                    case 1:
                        switch (screen.results.size() > 0 ? 1 : 0) {
                            case 0:
                                return;
                            case 1:
                                // Both outcomes clear the results and return: case 15 clears
                                // directly, and any other value falls through to the default case,
                                // which does the same.
                                switch ((counter + 57) % 2 == 0 ? 15 : 37) {
                                    case 15:
                                        screen.results.clear();
                                        return;
                                }
                            default:
                                screen.results.clear();
                                return;
                        }
                    default:
                        // Existing results are cleared before the new search starts; an already
                        // empty list needs nothing.
                        switch (screen.results.size() <= 0 ? 23 : 42) {
                            case 23:
                                break;
                            case 42:
                                screen.results.clear();
                                break;
                        }

                        // The fetch goes to AsyncTask.THREAD_POOL_EXECUTOR. The query goes both to
                        // the fetch and to the success task, whose ProductPageProvider needs it to
                        // load later pages.
                        Dispatcher.with(screen).setPreRunnable(new ShowLoadingRunnable(this)).setBackgroundCallable(new FetchPageCallable(this, query)).setErrorTask(new ProductErrorCallback(this)).setSuccessTask(new ProductResultCallback(this, query)).execute(AsyncTask.THREAD_POOL_EXECUTOR);

                        return;
                }
        }
    }
}
