/*
 * Extends the base activity's binder. After super.bind wires the inherited views, it binds
 * mListContainer and routes its item clicks to target.onItemClick, passing only the position.
 * unbind clears the base bindings first and then mListContainer.
 */
package com.fenranor.mobile.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

public class RelatedAppActivity$$ViewBinder<T extends com.fenranor.mobile.ui.activity.RelatedAppActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, 2131755537, "field 'mListContainer' and method 'onItemClick'");
    target.mListContainer = finder.castView(view, 2131755537, "field 'mListContainer'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.onItemClick(position);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListContainer = null;
  }
}
