package com.talbedor.sdk.ui.screen.marketplace;

import android.os.Handler;

import java.lang.ref.WeakReference;

final class PageLoaderTask implements Runnable {
    final PagedList pagedList;
    private Handler handler;
    final WeakReference adapterRef;

    public PageLoaderTask(PagedList pagedList, Handler h, WeakReference ref) {
        this.pagedList = pagedList;
        handler = h;
        adapterRef = ref;
    }

    @Override
    public void run() {
        int prevSize = pagedList.items.size();
        PageResponse p = pagedList.pageProvider.getPage(pagedList.currentPage.getPageIndex() + 1);
        switch (p == null ? 1 : 0) {
            case 0:
                switch (p.getItems().size() > 0 ? 1 : 0) {
                    case 0:
                        break;
                    default:
                        pagedList.currentPage = p;
                        pagedList.items.addAll(pagedList.currentPage.getItems());
                        handler.post(new PageLoadedNotifier(PageLoaderTask.this,
                                prevSize));
                        break;
                }

                break;
        }
        pagedList.loadingThread = null;
    }
}
