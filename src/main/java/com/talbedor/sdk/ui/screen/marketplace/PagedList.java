/*
 * A list that grows page by page from a PageProvider. loadNextPage starts at most one
 * PageLoaderTask thread at a time, using loadingThread as the guard. The task then updates items
 * and currentPage on the thread that called loadNextPage. items and currentPage should therefore
 * only be read on that thread.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.List;

final class PagedList<T> {
    final List<T> items;
    final PageProvider<T> pageProvider;
    Thread loadingThread;
    PageResponse<T> currentPage;

    /**
     * With no provider and no current page, hasMorePages is false and loadNextPage throws.
     */
    public PagedList(List<T> items) {
        this.items = items;
        pageProvider = null;
        currentPage = null;
    }

    public PagedList(PageResponse<T> page, PageProvider<T> pageProvider) {
        // items is the first page's own list, so later pages are appended into that list.
        items = page.getItems();
        this.pageProvider = pageProvider;
        currentPage = page;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Checks, if there are more pages to load.
     */
    public boolean hasMorePages() {
        // For example, page index 2 of 5 total pages gives true, index 5 of 5 gives false, and a
        // page size of 0 always gives false.
        return currentPage != null
                && currentPage.getPageSize() != 0
                && currentPage.getPageIndex() < currentPage.getTotalPages();
    }

    public void loadNextPage(LoadMoreAdapter adapter) {
        final WeakReference ref = new WeakReference(adapter);
        if (currentPage == null) {
            // Throws for a list built without a first page, before any thread starts.
            throw new IllegalStateException();
        }

        // A call made while a load is running does nothing.
        if (loadingThread == null) {
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // Looper thread such as the main thread.
            final Handler h = new Handler();
            loadingThread = new Thread(new PageLoaderTask(PagedList.this, h, ref));
            loadingThread.start();
        }
    }
}
