/*
 * Shows a list of conversations limited to the Subset passed through newInstance, with a
 * preloader, an empty state and a contextual block/unblock selection mode. onActivityCreated wires
 * the RecyclerView, adapter and empty view, then picks either the preloader or the list from a
 * conversation count; the adapter's onParsedEnoughConversation later swaps the preloader out. A
 * tap opens a conversation through the host's OnConversationSelectionListener, asks for
 * confirmation first while a share action is pending, or offers to unblock a blocked row. A long
 * press starts an action mode whose menu is driven by a SelectionCounter kept as the mode's tag,
 * and selectionMode limits the selection to either blocked or unblocked private conversations. Bus
 * events trigger loading, theme refresh and search filtering.
 */
package com.fenranor.mobile.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.bus.Bus;
import com.fenranor.mobile.bus.LoadConversationsEvent;
import com.fenranor.mobile.bus.SearchViewClosedEvent;
import com.fenranor.mobile.bus.SearchViewOpenEvent;
import com.fenranor.mobile.bus.SearchViewQueryEvent;
import com.fenranor.mobile.bus.ThemeSavedEvent;
import com.fenranor.mobile.bus.UnreadConvoCountUpdateEvent;
import com.fenranor.mobile.conversation.ConversationProvider;
import com.fenranor.mobile.conversation.ConversationWarden;
import com.fenranor.mobile.conversation.LayerConversation;
import com.fenranor.mobile.conversation.metadata.PrivateMetaData;
import com.fenranor.mobile.core.contact.model.ContactType;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.layer.policy.LayerPolicy;
import com.fenranor.mobile.core.util.Utils;
import com.fenranor.mobile.ui.activity.CreateGroupActivity;
import com.fenranor.mobile.ui.activity.InviteActivity;
import com.fenranor.mobile.ui.adapter.ConversationAdapter;
import com.fenranor.mobile.ui.view.CHHButton;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.fenranor.mobile.ui.view.EmptyRecyclerView;
import com.fenranor.mobile.ui.view.LinearLayoutManagerWrapper;
import com.fenranor.mobile.utils.CHHUtils;
import com.fenranor.mobile.utils.RecyclerItemClickListener;
import com.fenranor.mobile.utils.SharedItemsUtils;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.query.Query;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;

/**
 * Serves as the LayerPolicy callback that reports unblocked contacts, and as the click listener
 * for its own list rows.
 */
public class ConversationsFragment extends Fragment implements LayerPolicy.Callback,
                                                               RecyclerItemClickListener.OnItemClickListener {
  public static final  String                                     TAG           =
      ConversationsFragment.class.getSimpleName();
  /**
   * Bundle key under which newInstance stores the Subset and onActivityCreated reads it back; Java
   * enums are Serializable, so putSerializable accepts it.
   */
  public static final  String                                     KEY_SUBSET    = "subset";
  /**
   * Child indexes of viewSwitcher: 0 shows the preloading progress bar, 1 shows the conversation
   * list.
   */
  private static final int                                        VIEW_PRELOADING
                                                                                =
      0;
  private static final int                                        VIEW_CONVERSATION
                                                                                =
                                                            1;
  /**
   * Child indexes of emptyViewSwitcher: 0 shows the no-items content, 1 shows the caption used
   * while searching.
   */
  private static final int                                        EMPTY_VIEW_NO_ITEMS
                                                                                =
      0,
                                                                  EMPTY_VIEW_ERROR
                                                                                =
                                                            1;
  /**
   * Non-null only while the block/unblock action mode is showing; it is set in onCreateActionMode
   * and cleared in onDestroyActionMode.
   */
  ActionMode                                           mActionMode;
  ConversationAdapter                                  mAdapter;
  @Bind(R.id.conversation_list) EmptyRecyclerView       conversationList;
  @Bind(R.id.emptyView) View                                      emptyView;
  @Bind(R.id.viewSwitcher) ViewSwitcher                                 viewSwitcher;
  @Bind(R.id.preloadingProgressBar) ContentLoadingProgressBar                     preloadingProgressBar;
  @Bind(R.id.syncingCaptionId) View                                      syncingCaption;
  @Bind(R.id.empty_heading) TextView                                      emptyViewHeading;
  @Bind(R.id.empty_text) TextView                                      emptyViewText;
  @Bind(R.id.btn_start_conversation) CHHButton                                   emptyViewButton;
  @Bind(R.id.empty_view_switcher) ViewSwitcher                                 emptyViewSwitcher;
  @Bind(R.id.empty_caption) TextView                                      emptyCaption;
  ConversationWarden                                   mWarden;
  LinearLayoutManager                                  mLayoutManager;
  /**
   * Read from the arguments in onActivityCreated. It chooses the empty-state texts and what the
   * empty-view button starts, and search events act only when it is ALL.
   */
  ConversationsFragment.Subset                                        mSubset;
  /**
   * The host activity, cast in onAttach and dropped in onDetach; it receives the id of each
   * conversation the user opens.
   */
  OnConversationSelectionListener mConversationListener;
  /**
   * SELECTING while the action mode is up, which makes a tap in onItemClick toggle selection
   * instead of opening the conversation.
   */
  ConversationsFragment.State                                         actionState   =
                                                                                        ConversationsFragment.State.NORMAL;

  /**
   * Priority mode 0 for Unblock selected and 1 for block selected
   */
  int                                                  selectionMode  =
      ConversationsFragment.PRIORITY_MODE.NONE;



  /**
   * Used here only for the conversation count query.
   */
  private LayerClient client;
  /**
   * Registered in onActivityCreated and unregistered in onDestroy.
   */
  private LayerPolicy mLayerPolicy;

  /**
   * These two are kept in fields so onDestroy can remove the same instances that onActivityCreated
   * added.
   */
  private RecyclerView.OnItemTouchListener  mOnItemTouchListener;
  private RecyclerView.AdapterDataObserver  mConversationObserver;
  private SharedItemsUtils                  sharedItemsUtils;

  /**
   * The subset goes into the arguments Bundle rather than a field, so it is still available when
   * the system re-creates the fragment.
   */
  public static ConversationsFragment newInstance(Subset subset) {
    Bundle args = new Bundle();
    args.putSerializable(KEY_SUBSET, subset);

    ConversationsFragment conversationsFragment = new ConversationsFragment();
    conversationsFragment.setArguments(args);
    return conversationsFragment;
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This registration lasts until the matching unregister in onDestroy; while registered, the
    // @Subscribe methods below receive events.
    Bus.getInstance()
       .register(this)
    ;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host activity must implement OnConversationSelectionListener; if it does not, attaching
    // fails with a ClassCastException that names the activity.
    try {
      mConversationListener = (OnConversationSelectionListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement " +
                                   "OnConversationSelectionListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared so the fragment keeps no reference to an activity it is no longer attached to.
    mConversationListener = null;
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
    super.onCreateContextMenu(menu, view, info);
    final MenuInflater inflater = getActivity().getMenuInflater();
    inflater.inflate(R.menu.conversation_context_menu, menu);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Binding happens here, so every @Bind field is set before onActivityCreated configures the
    // views.
    setHasOptionsMenu(true);
    final View view = inflater.inflate(R.layout.fragment_conversation_list, container, false);
    ButterKnife.bind(this, view);
    sharedItemsUtils = SharedItemsUtils.getInstance();
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    UserProfile.getInstance()
               .loadCredentials(getActivity());

    client = Layer.getInstance()
                  .getClient();

    mLayerPolicy = LayerPolicy.getInstance();


    // Set up RecyclerView
    mLayoutManager = new LinearLayoutManagerWrapper(
        getActivity(), LinearLayoutManager.VERTICAL, false);
    mLayoutManager.setSmoothScrollbarEnabled(true);

    // Keeps the list at the top when its first row changes. A single row inserted at or removed
    // from position 0 scrolls to 0; larger ranges and other positions leave the scroll unchanged.
    mConversationObserver = new RecyclerView.AdapterDataObserver() {
      @Override
      public void onChanged() {}
      @Override
      public void onItemRangeInserted(int positionStart, int itemCount) {
        if (positionStart == 0 && itemCount == 1) {
          mLayoutManager.scrollToPosition(0);
        }
      }
      @Override
      public void onItemRangeRemoved(int positionStart, int itemCount) {
        if (positionStart == 0 && itemCount == 1) {
          mLayoutManager.scrollToPosition(0);
        }
      }
      // A single row moved to the top scrolls to it only when the user is near the top. Example:
      // first visible 2 and last visible 10 gives 2 < 8, so it scrolls; first 20 and last 28 gives
      // 20 < 8, false, so the position is kept.
      @Override
      public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        if (toPosition == 0 && itemCount == 1) {
          int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
          int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
          if (firstVisibleItem < (lastVisibleItem - firstVisibleItem)) {
            mLayoutManager.scrollToPosition(0);
          }
        }
      }
    };

    // Routes taps and long presses on rows to onItemClick and onItemLongPress of this fragment.
    mOnItemTouchListener = new RecyclerItemClickListener(getActivity(), this);

    mSubset = (Subset) getArguments().getSerializable(KEY_SUBSET);
    // onParsedEnoughConversation ends the preloader that the count > 0 branch below starts: it
    // switches to the list and hides the progress bar.
    mAdapter =
        new ConversationAdapter(CHHUtils.getRandomString(20), getActivity(), mSubset) {
          @Override
          public void onParsedEnoughConversation() {
            viewSwitcher.setDisplayedChild(VIEW_CONVERSATION);
            preloadingProgressBar.hide();
          }
        };
    // Unregistered again in onDestroy.
    mAdapter.registerAdapterDataObserver(mConversationObserver);
    // With change animations off, notifyItemChanged (for example after a tap marks a row read)
    // redraws the row in place without a cross-fade.
    RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
    ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);

    conversationList.setLayoutManager(mLayoutManager);
    conversationList.setAdapter(mAdapter);
    conversationList.addOnItemTouchListener(mOnItemTouchListener);
    // The checker returns getSubsetItemCount, the adapter's count for the subset, so emptiness is
    // judged per subset.
    conversationList.setEmptyView(emptyView, new EmptyRecyclerView.ItemCountChecker() {
      @Override
      public int getItemCount() {
        return mAdapter.getSubsetItemCount();
      }
    });
    // Tells RecyclerView that its own size does not depend on adapter content, so item changes do
    // not force the list itself to be laid out again.
    conversationList.setHasFixedSize(true);
    conversationList.setItemAnimator(animator);

    // GROUPS_ONLY gets the group texts; ALL and CHATS_ONLY share the conversation texts.
    emptyViewHeading.setText((mSubset == Subset.GROUPS_ONLY) ? R.string.empty_heading_groups : R.string.empty_heading_conversations);
    emptyViewText.setText((mSubset == Subset.GROUPS_ONLY) ? R.string.empty_text_groups : R.string.empty_text_conversations);
    emptyViewButton.setText((mSubset == Subset.GROUPS_ONLY) ? getString(R.string.empty_button_groups)
                                                                      .toUpperCase()
                                                                    : getString(R.string.empty_button_conversations)
                                .toUpperCase());
    // Same split as the texts: GROUPS_ONLY opens group creation, and any other subset opens the
    // invite screen.
    emptyViewButton.setCustomClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (mSubset == Subset.GROUPS_ONLY) {
          CreateGroupActivity.startActivity(getActivity());
        } else {
          InviteActivity.startActivityFromHome(getActivity());
        }
      }
    })
    ;
    ViewCompat.setElevation(emptyViewButton, 4f);

    mWarden = new ConversationWarden();
    // From here on, LayerPolicy can call onUnblockUser on this fragment.
    mLayerPolicy.registerListener(this);

    // Counts every conversation the client knows about, not only those in mSubset.
    int count                 = queryConversationCount();

    setUpProgressBarStyle();
    // Display the preloader or the conversation list
    if (count <= 0) {
      Log.d("darick", "Not yet synced or Empty Conversation");
      viewSwitcher.setDisplayedChild(VIEW_CONVERSATION);
      emptyViewSwitcher.setDisplayedChild(EMPTY_VIEW_NO_ITEMS);
      preloadingProgressBar.hide();

      mAdapter.hideFooter();
    } else {
      Log.d("darick", "Non-Empty Conversation");
      viewSwitcher.setDisplayedChild(VIEW_PRELOADING);
      preloadingProgressBar.show();
    }

  }

  @Override
  public void onResume () {
    super.onResume();
    // The provider is attached only while the fragment is resumed; onPause detaches the same
    // adapter.
    ConversationProvider.getsInstance().attachRecyclerView(mAdapter);
  }

  @Override
  public void onPause () {
    super.onPause();
    ConversationProvider.getsInstance().detachRecyclerView(mAdapter);
  }

  /**
   * Tints the indeterminate drawable with a color from CHHColorManager. SRC_ATOP keeps the
   * drawable's shape and replaces its color.
   */
  private void setUpProgressBarStyle () {
    Drawable  pbDrawable
                            = preloadingProgressBar.getIndeterminateDrawable();
    pbDrawable.setColorFilter(CHHColorManager.obtainColor(getActivity(),
                                                          5),
                              PorterDuff.Mode.SRC_ATOP
    );
  }

  /**
   * Each posted LoadConversationsEvent starts the provider's query, which fills the adapter.
   */
  @Subscribe
  public void loadConversations(LoadConversationsEvent event) {
    ConversationProvider.getsInstance().startQuery(mAdapter);
  }

  /**
   * An unfiltered query over all Conversation objects; the long count is narrowed to int through
   * Utils.safeLongToInt.
   */
  private int queryConversationCount() {
    Query query = Query.builder(Conversation.class)
                       .build();
    return Utils.safeLongToInt(client.executeQueryForCount(query));
  }

  /**
   * There are three outcomes. In SELECTING state, a private conversation that matches
   * selectionMode is toggled, and anything else shows a toast. Otherwise, a blocked row asks
   * whether to unblock it. Otherwise, the conversation opens, after a confirmation dialog if a
   * share action is pending.
   */
  @Override
  public void onItemClick(final View view, final int position) {
    LayerConversation lConversation = mAdapter.getItem(position);
    // A null item gives nothing to open or select, so the tap is ignored.
    if (lConversation == null) {
      return;
    }

    if (actionState.equals(State.SELECTING)) {

      if (lConversation.getConversationType().equals(ContactType.conversation)) {
        // Example: with selectionMode BLOCK_SELECTED (0), only blocked private rows can join the
        // selection; tapping an unblocked one shows the toast instead.
        if ((selectionMode == PRIORITY_MODE.BLOCK_SELECTED && lConversation.isBlocked()) || (selectionMode == PRIORITY_MODE.UNBLOCK_SELECTED && !lConversation.isBlocked())) {
          toggleConversationSelectionMode(view, position);
        } else {
          showSelectionErrorToast();
        }
      } else {
        showSelectionErrorToast();
      }

    } else {

      if (lConversation.isBlocked()) {
        showUnblockDialogForConversation(lConversation);
      } else {
       // Highlights the row. Only the share branch clears the highlight, 100 ms later.
       view.setSelected(true);
        // While the shared store holds key_share_action, opening a conversation first asks for
        // confirmation, and the listener is called only when the user presses Ok.
        if (sharedItemsUtils.hasKey("key_share_action")) {
          final AlertDialog dialog =
                  new AlertDialog.Builder(getActivity())
                          .setMessage("Share with " + mAdapter.getItem(position)
                                  .getConversationName() + "?")
                          .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                              // The item is read again by position when Ok is pressed, not
                              // captured when the dialog was built.
                              mConversationListener.onConversationSelect(mAdapter.getItem(position)
                                      .getConversationId());
                              mAdapter.notifyItemChanged(position);
                            }
                          })
                          .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                              dialog.cancel();
                            }
                          })
                          .create();
          dialog.show();
          // AlertDialog buttons exist only after show(), so they are colored after it.
          dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                  .setTextColor(CHHColorManager.obtainColor(getContext(),
                          5));
          dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                  .setTextColor(CHHColorManager.obtainColor(getContext(),
                          5));


          view.postDelayed(new Runnable() {
            @Override
            public void run() {
              view.setSelected(false);
            }
          }, 100);
        } else {
          // Opens the conversation, marks it read, redraws its row, and posts the adapter on the
          // bus so unread-count subscribers can refresh.
          mConversationListener.onConversationSelect(mAdapter.getItem(position)
                  .getConversationId());
          lConversation.markAsRead();
          mAdapter.notifyItemChanged(position);
          Bus.getInstance()
                  .post(new UnreadConvoCountUpdateEvent(mAdapter));
        }
      }

    }
  }

  @Override
  public void onItemLongPress(View view, int position) {
    // Long press does nothing while a share action is pending.
    if (sharedItemsUtils.hasKey("key_share_action")) {
      return;
    }
    LayerConversation lConversation = mAdapter.getItem(position);
    if (lConversation == null) {
      return;
    }
    // With no action mode yet, the first private conversation long-pressed fixes selectionMode
    // from its blocked state (blocked gives 0, otherwise 1), becomes selected, and starts the
    // action mode.
    if (mActionMode == null) {
      if (selectionMode == -1 && lConversation.getConversationType()
                                              .equals(ContactType.conversation)) {
        selectionMode = lConversation.isBlocked() ? 0 : 1;
        mAdapter.toggleSelectionOnItem(view, position);
        startContextualAction(lConversation);
      } else if ((selectionMode == PRIORITY_MODE.BLOCK_SELECTED && lConversation.isBlocked()) || (selectionMode == ConversationsFragment.PRIORITY_MODE.UNBLOCK_SELECTED && !lConversation.isBlocked())) {
        mAdapter.toggleSelectionOnItem(view, position);
      } else if (selectionMode != ConversationsFragment.PRIORITY_MODE.NONE) {
        showSelectionErrorToast();
      }
    } else {
      // With the action mode up, a long press acts like a tap in SELECTING state: a matching
      // private row is toggled and counted, and any other row shows the toast.
      if ((selectionMode == ConversationsFragment.PRIORITY_MODE.BLOCK_SELECTED && lConversation.isBlocked()) || (selectionMode == ConversationsFragment.PRIORITY_MODE.UNBLOCK_SELECTED && !lConversation.isBlocked())) {
        if (lConversation.getConversationType()
                         .equals(ContactType.conversation)) {
          toggleConversationSelectionMode(view, position);
        } else {
          showSelectionErrorToast();
        }
      } else {
        showSelectionErrorToast();
      }
    }
  }

  @Override
  public void onDestroy() {
    // Undoes the setup from onCreate, onActivityCreated and onResume: provider detach, extraction
    // stop, touch listener, data observer, policy listener and bus.
    super.onDestroy();
    ConversationProvider.getsInstance().detachRecyclerView(mAdapter);
    ConversationProvider.getsInstance().stopExtraction();
    conversationList.removeOnItemTouchListener(mOnItemTouchListener);
    mAdapter.unregisterAdapterDataObserver(mConversationObserver);
    mLayerPolicy.unregisterListener(this);
    Bus.getInstance().unregister(this);
  }

  /**
   * The verb is the opposite of the chosen rows' state: BLOCK_SELECTED (blocked rows chosen) asks
   * for a conversation to unblock, and any other mode says block.
   */
  private void showSelectionErrorToast() {
    Toast
        .makeText(getActivity(),
                  "Please select a private conversation\nyou want to " +
                      (selectionMode == ConversationsFragment.PRIORITY_MODE.BLOCK_SELECTED ? "unblock." : "block."),
                  Toast.LENGTH_SHORT)
        .show();
  }
  /**
   * Toggles the row, moves it into or out of the SelectionCounter kept as the action mode's tag,
   * then invalidates the mode so onPrepareActionMode recomputes the menu and title. Callers reach
   * it only while mActionMode is set.
   */
  private void toggleConversationSelectionMode(View view, int position) {
    LayerConversation selectedConversation = mAdapter.toggleSelectionOnItem(view, position);
    ConversationsFragment.SelectionCounter
               tagCounter           = (ConversationsFragment.SelectionCounter) mActionMode.getTag();
    // The counter is updated after the toggle, so isSelected already reports the new state.
    if (!selectedConversation.isSelected()) {
      tagCounter.removeCountFromConversation(selectedConversation);
    } else {
      tagCounter.addCountFromConversation(selectedConversation);
    }
    mActionMode.setTag(tagCounter);
    mActionMode.invalidate();
  }

  /**
   * Confirms unblocking one blocked conversation. On Yes, the warden unblocks it. Success does
   * nothing further here, and failed authentication opens an error dialog.
   */
  private void showUnblockDialogForConversation(final LayerConversation conversation) {
      final AlertDialog dialog = new AlertDialog.Builder(getActivity())
              .setTitle(getString(R.string.dialog_unblock_title))
              .setMessage(getString(R.string.dialog_unblock_content))
              .setNegativeButton("No", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();
                  }
              })
              .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();

                      mWarden.unblock(Collections.singletonList(conversation), new ConversationWarden.Callback() {
                          @Override
                          public void onAuthenticated(List<LayerConversation> conversations) {

                          }

                          @Override
                          public void onAuthenticationFailed() {
                              final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                      .setTitle(getString(R.string.dialog_unblock_title))
                                      .setMessage(getString(R.string.auth_error_content))
                                      .setPositiveButton(getString(R.string.ok),
                                              new DialogInterface.OnClickListener() {
                                                  @Override
                                                  public void onClick(DialogInterface dialog, int which) {
                                                      dialog.dismiss();
                                                  }
                                              })
                                      .create();
                              dialog.show();
                              dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                                      .setTextColor(CHHColorManager.obtainColor(getContext(),
                                              5));
                          }
                      });
                  }
              })
              .create();
      dialog.show();

      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(CHHColorManager.obtainColor(getContext(), 5));
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(CHHColorManager.obtainColor(getContext(), 5));
  }

  @Override
  public void onUnblockUser(List<String> contactIDs) {
    // Walks getTotalItemCount rows, which is a different count from the getSubsetItemCount used by
    // the empty-view checker.
    for (int x = 0; x < mAdapter.getTotalItemCount(); x++) {
      LayerConversation conversation = mAdapter.getItem(x);
      if (!conversation.isBlocked()) {
        continue;
      }
      if (!conversation.getConversationType().equals(ContactType.conversation)) {
        continue;
      }
      // The cast relies on private conversations carrying PrivateMetaData; group rows were skipped
      // by the type check above.
      PrivateMetaData meta = (PrivateMetaData) conversation.getMetaData();
      String          participantId = meta.getYourParicipant().getContactId();
      if (contactIDs.contains(participantId)) {
        conversation.marAsNormal();
      }
    }
    mAdapter.notifyDataSetChanged();
  }

  /**
   * Seeds a new SelectionCounter with the first chosen conversation and starts the support action
   * mode, which carries that counter as its tag.
   */
  private void startContextualAction(LayerConversation conversation) {
    final ConversationsFragment.SelectionCounter
               tagCounter           = new ConversationsFragment.SelectionCounter();
    tagCounter.addCountFromConversation(conversation);


    ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionMode.Callback() {
      @Override
      public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.conversation_context_menu, menu);

        // These assignments put the fragment into selection state; onDestroyActionMode reverses
        // each one.
        actionState = ConversationsFragment.State.SELECTING;
        mode.setTag(tagCounter);
        getActivity().findViewById(R.id.drawerLinear)
                     .setBackgroundColor(CHHColorManager.obtainColor(getActivity(),
                                                                     5));
        mActionMode = mode;
        // The delete item from the shared context menu is hidden in this mode.
        MenuItem searchItem = menu.findItem(R.id.action_delete);
        searchItem.setVisible(false);
        return true;
      }

      @Override
      public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Runs when the mode starts and after each invalidate. An empty selection finishes the
        // mode and returns false.
        boolean       validStatus           = true;
        if (mAdapter.getSelectedConversationsCount() == 0) {
          mode.finish();
          validStatus = false;
        } else {
          ConversationsFragment.SelectionCounter
                     tagCounter = ((ConversationsFragment.SelectionCounter) mode.getTag());
          // Example: 2 blocked private, 0 normal private and 0 groups shows only Unblock, and 0,
          // 3, 0 shows only Block. Each mix listed below that includes groups or both kinds hides
          // both items. Counts of all zero match no branch and leave the menu as it is.
          int        typeCount  = tagCounter.getGroupConversationCount();
          int        blocks     = tagCounter.getBlockedPrivateConversationCount();
          int        unblocks   = tagCounter.getNormalPrivateConversationCount();
          if (typeCount > 0 && blocks > 0 && unblocks > 0) {
            menu.findItem(R.id.action_unblock)
                .setVisible(false);
            menu.findItem(R.id.action_block)
                .setVisible(false);
          } else if (typeCount > 0 && blocks == 0 && unblocks == 0) {
            //Disable Block/Unblock
            menu.findItem(R.id.action_unblock)
                .setVisible(false);
            menu.findItem(R.id.action_block)
                .setVisible(false);
          } else if (typeCount == 0 && blocks > 0 && unblocks == 0) {
            //Enable Unblock
            menu.findItem(R.id.action_unblock)
                .setVisible(true);
            menu.findItem(R.id.action_block)
                .setVisible(false);
          } else if (typeCount == 0 && blocks == 0 && unblocks > 0) {
            //Enable Block
            menu.findItem(R.id.action_unblock)
                .setVisible(false);
            menu.findItem(R.id.action_block)
                .setVisible(true);
          } else if (typeCount > 0 && blocks > 0 && unblocks == 0) {
            //Disable Block/Unblock
            menu.findItem(R.id.action_unblock)
                .setVisible(false);
            menu.findItem(R.id.action_block)
                .setVisible(false);
          } else if (typeCount == 0 && blocks > 0 && unblocks > 0) {
            //Disable Block/Unblock
            menu.findItem(R.id.action_unblock)
                .setVisible(false);
            menu.findItem(R.id.action_block)
                .setVisible(false);
          } else if (typeCount > 0 && blocks == 0 && unblocks > 0) {
            //Disable Block/Unblock
            menu.findItem(R.id.action_unblock)
                .setVisible(false);
            menu.findItem(R.id.action_block)
                .setVisible(false);
          }

          // BLOCK_SELECTED gives the unblock title and any other mode the block title; the
          // subtitle shows the adapter's selected count.
          mode.setTitle((selectionMode == ConversationsFragment.PRIORITY_MODE.BLOCK_SELECTED) ? getString(R.string.title_mode_unblock) : getString(R.string.title_mode_block));
          mode.setSubtitle(
              getString(R.string.conversation_context_multi_select_normal_mode, mAdapter.getSelectedConversationsCount()));
        }
        return validStatus;
      }

      @Override
      public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        boolean status = false;
        switch (item.getItemId()) {
          case R.id.action_block:
            mWarden.block(mAdapter.getSelectedConversations(), new ConversationWarden.Callback() {
              @Override
              public void onAuthenticated(final List<LayerConversation> successList) {

                // The message gets the success count and a plural suffix: 1 gives no suffix, 3
                // gives "s". Undo unblocks exactly the conversations that succeeded.
                Snackbar.make(conversationList,
                              getString(R.string.conversation_block_warning,
                                        successList.size(),
                                        (successList.size() > 1) ? "s" : ""),
                              Snackbar.LENGTH_LONG
                ).setAction(getString(R.string.undo), new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    mWarden.unblock(successList);
                    // The undo unblock passes no callback, and the list is redrawn right after it.
                    mAdapter.notifyDataSetChanged();
                  }
                }).show();
              }
              @Override
              public void onAuthenticationFailed() {
                final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.dialog_unblock_title))
                        .setMessage(getString(R.string.auth_error_content))
                        .setPositiveButton(getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                  }
                                })
                        .create();
                dialog.show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(CHHColorManager.obtainColor(getContext(),
                                5));
              }
            });
            mode.finish();
            status = true;
            break;
          case R.id.action_unblock:
            //UNBLOCK
            mWarden.unblock(mAdapter.getSelectedConversations(),
                            new ConversationWarden.Callback() {
                              // Success needs no UI here; only failed authentication shows a
                              // dialog.
                              @Override
                              public void onAuthenticated(List<LayerConversation> successList) {}
                              @Override
                              public void onAuthenticationFailed() {
                                final AlertDialog dialog =
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle(getString(R.string.dialog_unblock_title))
                                                .setMessage(getString(R.string.auth_error_content))
                                                .setPositiveButton(getString(
                                                        R.string.ok), new DialogInterface.OnClickListener() {
                                                  @Override
                                                  public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                  }
                                                })
                                                .create();
                                dialog.show();
                                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                                        .setTextColor(CHHColorManager.obtainColor(getContext(),
                                                5));
                              }
                            });

            mode.finish();
            status = true;
            break;
          case R.id.action_delete:
            // Delete only shows a toast and ends the mode; the item is also hidden in
            // onCreateActionMode.
            Toast.makeText(getActivity(), "ACTION DELETE", Toast.LENGTH_SHORT)
                 .show();
            mode.finish();
            status = true;
            break;
          // Unhandled items return false, so the action mode does not treat them as consumed.
          default:
            break;
        }
        return status;
      }

      @Override
      public void onDestroyActionMode(ActionMode mode) {
        mActionMode = null;
        mAdapter.clearItemsOnSelectedList();
        actionState = ConversationsFragment.State.NORMAL;
        selectionMode = -1;
      }
    });
  }

  @Subscribe
  public void onThemeSavedEvent(ThemeSavedEvent event) {
    conversationList.setAdapter(mAdapter);
  }

  @Subscribe
  public void onSearchOpened(SearchViewOpenEvent event) {
    if (mSubset == Subset.ALL) {
      emptyViewSwitcher.setDisplayedChild(EMPTY_VIEW_ERROR);
      emptyCaption.setText(getString(R.string.empty_conversation_search_text));
    }
  }

  @Subscribe
  public void onSearchTextChanged(SearchViewQueryEvent event) {
    if (mSubset == Subset.ALL) {
      // Each query change filters the adapter with the new text.
      mAdapter.getFilter().filter(event.getQuery());
    }
  }

  @Subscribe
  public void onSearchClosed(SearchViewClosedEvent event) {
    // Removes the filter and restores the no-items empty state.
    if (mSubset == Subset.ALL) {
      mAdapter.clearFilter();
      emptyViewSwitcher.setDisplayedChild(EMPTY_VIEW_NO_ITEMS);
    }
  }

  public int getUnreadMessagesCount() {
    // Unread count for this fragment's subset, as computed by the adapter.
    return mAdapter.getSubsetUnreadCount();
  }

  public ConversationAdapter getConverationAdapter() {
    return mAdapter;
  }

  enum State {
    NORMAL,
    SELECTING
  }

  /**
   * Values held in selectionMode: BLOCK_SELECTED when the first chosen row was blocked,
   * UNBLOCK_SELECTED when it was not, and NONE outside selection.
   */
  interface PRIORITY_MODE {
    int BLOCK_SELECTED = 0;
    int UNBLOCK_SELECTED = 1;
    int NONE = -1;
  }

  /**
   * Running counts of the current selection by kind, kept as the action mode's tag. Removal uses
   * the conversation's blocked state at that moment, so it balances an earlier add only if that
   * state has not changed in between.
   */
  class SelectionCounter {

    int blockedPrivateConversationCount;
    int normalPrivateConversationCount;
    int groupConversationCount;

    public void addCountFromConversation(LayerConversation conversation) {
      // Conversation types other than conversation and group match no case and are not counted;
      // removeCountFromConversation follows the same rule.
      switch (conversation.getConversationType()) {
        case conversation:
          if (conversation.isBlocked()) {
            blockedPrivateConversationCount += 1;
          } else {
            normalPrivateConversationCount += 1;
          }
          break;
        case group:
          groupConversationCount += 1;
          break;
      }
    }

    public void removeCountFromConversation(LayerConversation conversation) {
      switch (conversation.getConversationType()) {
        case conversation:
          if (conversation.isBlocked()) {
            blockedPrivateConversationCount -= 1;
          } else {
            normalPrivateConversationCount -= 1;
          }
          break;
        case group:
          groupConversationCount -= 1;
          break;
      }
    }

    public int getBlockedPrivateConversationCount() {
      return blockedPrivateConversationCount;
    }

    public int getNormalPrivateConversationCount() {
      return normalPrivateConversationCount;
    }

    public int getGroupConversationCount() {
      return groupConversationCount;
    }
  }


  /**
   * Contract the host activity must implement; onAttach enforces it.
   */
  public interface OnConversationSelectionListener {

    void onConversationSelect(String conversationId);
  }

  /**
   * Chooses which conversations the fragment shows and, through the checks above, its empty-state
   * texts, empty-button action and search behavior.
   */
  public enum Subset {
    ALL,
    GROUPS_ONLY,
    CHATS_ONLY
  }

}
