package com.fenranor.mobile.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife.Finder;

public class FenraNorHome$$ViewBinder<T extends com.fenranor.mobile.ui.activity.FenraNorHome> extends com.fenranor.mobile.ui.activity.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given field description when the layout lacks the view, so
    // each id must exist in the inflated layout.
    view = finder.findRequiredView(source, 2131755237, "field 'toolbarHome'");
    target.toolbarHome = finder.castView(view, 2131755237, "field 'toolbarHome'");
    view = finder.findRequiredView(source, 2131755240, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, 2131755240, "field 'tabLayout'");
    view = finder.findRequiredView(source, 2131755241, "field 'homeViewPager'");
    target.homeViewPager = finder.castView(view, 2131755241, "field 'homeViewPager'");
    view = finder.findRequiredView(source, 2131755238, "field 'tabsAndSearchResultsSwitcher'");
    target.tabsAndSearchResultsSwitcher = finder.castView(view, 2131755238, "field 'tabsAndSearchResultsSwitcher'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the references keeps the views from being held through these fields after
    // unbinding.
    target.toolbarHome = null;
    target.tabLayout = null;
    target.homeViewPager = null;
    target.tabsAndSearchResultsSwitcher = null;
  }
}
