/*
 * Contract for setting up a toolbar, either on its own or with an extra int argument.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.support.v7.widget.Toolbar;

interface ToolbarConfigurer {
    void configureToolbar(Toolbar toolbar);

    void configureToolbarAt(Toolbar toolbar, int i);
}
