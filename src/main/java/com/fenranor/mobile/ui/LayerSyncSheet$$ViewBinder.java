/*
 * ButterKnife view binder for LayerSyncSheet. bind looks up the three views by id in the source,
 * failing if any is missing, and stores each in the target's package-visible field. unbind sets
 * those same fields back to null.
 */
package com.fenranor.mobile.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fenranor.mobile.R;

public class LayerSyncSheet$$ViewBinder<T extends LayerSyncSheet> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    target.syncDescription = finder.castView((View) finder.findRequiredView(source, R.id.synctext, "field 'syncDescription'"), R.id.synctext, "field 'syncDescription'");
    target.syncProgressValue = finder.castView((View) finder.findRequiredView(source, R.id.progressText, "field 'syncProgressValue'"), R.id.progressText, "field 'syncProgressValue'");
    target.syncProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.progressBarSync, "field 'syncProgressBar'"), R.id.progressBarSync, "field 'syncProgressBar'");
  }
  
  @Override public void unbind(T target) {
    target.syncDescription = null;
    target.syncProgressValue = null;
    target.syncProgressBar = null;
  }
}
