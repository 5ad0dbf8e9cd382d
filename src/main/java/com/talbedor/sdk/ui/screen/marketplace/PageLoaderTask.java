/*
 * Background loader started by PagedList.loadNextPage. It fetches the page that follows the
 * current page, and when that page has items it posts two runnables to the caller's handler: one
 * appends the page and clears the loading guard, then one notifies the adapter. A null or empty
 * page clears the guard at once, so a later loadNextPage call can try again.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.os.Handler;

import java.lang.ref.WeakReference;

final class PageLoaderTask implements Runnable {
    final PagedList pagedList;
    private Handler handler;
    /**
     * A weak reference so that a load in progress does not keep the adapter alive.
     */
    final WeakReference adapterRef;

    public PageLoaderTask(PagedList pagedList, Handler h, WeakReference ref) {
        this.pagedList = pagedList;
        handler = h;
        adapterRef = ref;
    }

    @Override
    public void run() {
        // Read on the worker thread before the fetch; it becomes the previous size that the
        // notifier reports.
        int prevSize = pagedList.items.size();
        // Asks for the index after the current page's index, for example page 3 after page 2.
        PageResponse p = pagedList.pageProvider.getPage(pagedList.currentPage.getPageIndex() + 1);
        switch (p == null ? 1 : 0) {
            case 0:
                switch (p.getItems().size() > 0 ? 1 : 0) {
                    case 0:
                        break;
                    default:
                        // The page joins the list on the adapter's thread, which reads it, and
                        // the next load may start only after that.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pagedList.currentPage = p;
                                pagedList.items.addAll(p.getItems());
                                pagedList.loadingThread = null;
                            }
                        });
                        // Runs after the append, because a Handler runs posted runnables in the
                        // order they were posted.
                        handler.post(new PageLoadedNotifier(PageLoaderTask.this,
                                prevSize));
                        return;
                }

                break;
        }
        // Reached only for a null or empty page, and set on the worker thread with nothing posted,
        // so the adapter is not notified.
        pagedList.loadingThread = null;
    }
}
