/*
 * Lets LoadMoreAdapter create and fill item rows without knowing their view class: createView
 * makes a row and bindView fills it with one item.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.view.View;
import android.view.ViewGroup;

interface ItemViewFactory<V extends View, I> {

    V createView(ViewGroup parent);

    void bindView(V view, I item);
}
