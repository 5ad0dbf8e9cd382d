/*
 * Shows the related apps from EcosystemProvider in a ListView and opens the tapped app's link
 * through ExternalIntentUtil. Because finish is overridden, every exit, whether by up, back or a
 * direct finish, plays the same closing transition.
 */
package com.fenranor.mobile.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.fenranor.mobile.R;
import com.fenranor.mobile.providers.EcosystemProvider;
import com.fenranor.mobile.ui.adapter.RelatedAppsAdapter;
import com.fenranor.mobile.utils.ExternalIntentUtil;

public class RelatedAppActivity extends BaseActivity {
  @Bind(R.id.activity_related_apps_list_view) ListView mListContainer;

  public static void startActivity(Activity context) {
    Intent intent = new Intent(context, RelatedAppActivity.class);
    context.startActivity(intent);
    context.overridePendingTransition(2131034142, 2131034140);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2130968759);
    ButterKnife.bind(this);
    setupToolbar(getResources().getString(2131362169), false);
    RelatedAppsAdapter appsAdapter = new RelatedAppsAdapter(this, EcosystemProvider.getAllApps(this));
    mListContainer.setAdapter(appsAdapter);
  }

  /**
   * The binder calls this with the tapped position. The item is read back from the list's adapter
   * and cast to EcosystemProvider.App, so the adapter must hold App items.
   */
  @OnItemClick(R.id.activity_related_apps_list_view)
  public void onItemClick(int position) {
    EcosystemProvider.App item = (EcosystemProvider.App) mListContainer.getItemAtPosition(position);
    ExternalIntentUtil.resolveLinkStrategy(this, item.getLink());
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home: {
        // Routes the up arrow through finish so it gets the same exit animation as the other ways
        // of closing.
        finish();
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * The default back press also ends in finish, so it plays this transition too.
   */
  @Override public void finish() {
    super.finish();
    overridePendingTransition(2131034139, 2131034143);
  }
}
