/*
 * Runs one chat screen: it shows the current conversation's messages and lets the user send text,
 * stickers, recorded audio, photos, videos and location. A shared ChatConversation instance feeds
 * the message list through the ConversationListener callbacks, and the Layer chat listener,
 * attached in onResume and removed in onStop, drives the typing indicator in the activity's
 * toolbar. Each text change swaps the send and microphone buttons, reports typing state and
 * restarts a cursor loader for sticker suggestions. Holding the record button opens an overlay
 * dialog and a MediaRecorder, and releasing it either sends or discards the clip. Camera and
 * gallery picks come back through onActivityResult, and when a permission request is granted
 * later, PermissionGrantedEvent replays the action that asked for it.
 */
package com.fenranor.mobile.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.FenraNorApplication;
import com.fenranor.mobile.R;
import com.fenranor.mobile.bus.Bus;
import com.fenranor.mobile.bus.ConversationChangedEvent;
import com.fenranor.mobile.bus.LocationMessageEvent;
import com.fenranor.mobile.bus.LockListEvent;
import com.fenranor.mobile.bus.PermissionGrantedEvent;
import com.fenranor.mobile.bus.ScrollDownEvent;
import com.fenranor.mobile.bus.UnlockSidePanelsEvent;
import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.bean.Participant;
import com.fenranor.mobile.core.bean.Sticker;
import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.chat.ChatMediaManager;
import com.fenranor.mobile.core.chat.ChatMessageStatus;
import com.fenranor.mobile.core.chat.ChatMessageType;
import com.fenranor.mobile.core.contact.model.ContactType;
import com.fenranor.mobile.core.contact.model.ContactMetaData;
import com.fenranor.mobile.core.contact.model.GroupConversation;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.cursor.ConversationContactCursorHelper;
import com.fenranor.mobile.core.database.cursor.GroupConversationCursorHelper;
import com.fenranor.mobile.core.database.cursor.StickerCursorHelper;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.layer.MessageSender;
import com.fenranor.mobile.core.layer.receiver.LayerReceiver;
import com.fenranor.mobile.core.util.FolderProvider;
import com.fenranor.mobile.core.util.ImageUtil;
import com.fenranor.mobile.core.util.PermissionUtil;
import com.fenranor.mobile.helper.UserPrefsManager;
import com.fenranor.mobile.task.PhotoWorkerAsyncTask;
import com.fenranor.mobile.task.VideoWorkerAsyncTask;
import com.fenranor.mobile.ui.activity.ChatActivity;
import com.fenranor.mobile.ui.adapter.ChatAdapter;
import com.fenranor.mobile.ui.adapter.StickersListAdapter;
import com.fenranor.mobile.ui.adapter.StickersListAdapter$OnStickerTapListener;
import com.fenranor.mobile.ui.service.VideoCompressionService;
import com.fenranor.mobile.ui.view.AnimatingRelativeLayout;
import com.fenranor.mobile.ui.view.CHHCircleButton;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.fenranor.mobile.ui.view.CHHLinearLayout;
import com.fenranor.mobile.ui.view.ContactProfileDialog;
import com.fenranor.mobile.ui.view.MessageEditText;
import com.fenranor.mobile.ui.view.MessageView;
import com.fenranor.mobile.utils.CHHUtils;
import com.fenranor.mobile.utils.ExternalIntentUtil;
import com.fenranor.mobile.utils.MessageContentHelper;
import com.fenranor.mobile.utils.OnCustomTouchListener;
import com.fenranor.mobile.utils.PathUtils;
import com.fenranor.mobile.utils.ShadowUtil;
import com.fenranor.mobile.utils.SoundRecognizer;
import com.fenranor.mobile.utils.SoundUtils;
import com.fenranor.mobile.utils.ThemeUtils;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The fragment registers itself as the listener for each of these interfaces, so most callbacks
 * below arrive straight from the views, the loader and the chat layer rather than through separate
 * listener objects.
 */
public class ChatFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, TextWatcher, View.OnClickListener,
        View.OnLayoutChangeListener, ChatConversation.ConversationListener, Layer.LayerChatListener,
        MessageView.MessageViewListener {

    static final String TAG = ChatFragment.class.getName();

    /**
     * Id of the only loader this fragment builds. getKeywordList restarts it and onDestroy
     * destroys it, and onCreateLoader returns null for any other id.
     */
    public static final int STICKERS_LOADER = 1001;
    /**
     * These request codes tell results apart in onActivityResult. Codes 1 and 2 share the photo
     * branch, and codes 3 and 4 share the video branch.
     */
    private static final int SELECT_PICTURE_REQ_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    private static final int SELECT_VIDEO_REQ_CODE = 3;
    private static final int VIDEO_REQUEST_CODE = 4;

    /**
     * Passed to Vibrator.vibrate, so it is a duration in milliseconds.
     */
    private static final int CONST_VIBRATION_TIME = 400;

    @Bind(R.id.messages_list)
    UltimateRecyclerView chatConversationList;

    @Bind(R.id.message)
    MessageEditText chatMessageEditText;

    @Bind(R.id.conversation_avatar)
    ImageView background;

    @Bind(R.id.chat_options_view)
    AnimatingRelativeLayout chatMenu;

    @Bind(R.id.add_button)
    CHHCircleButton btnFabSend;

    @Bind(R.id.record_button)
    CHHCircleButton btnFabMicrophone;

    @Bind(R.id.show_more_button)
    ImageButton btnShowMore;

    @Bind(R.id.record)
    Button recordBtn;

    @Bind(R.id.stickers_list)
    RecyclerView stickersList;

    @Bind(R.id.iv_cm_camera)
    ImageView ivCmCamera;

    @Bind(R.id.iv_cm_image)
    ImageView ivCmImage;

    @Bind(R.id.iv_cm_video)
    ImageView ivCmVideo;

    @Bind(R.id.iv_cm_pick_video)
    ImageView ivCmPickVideo;

    @Bind(R.id.iv_cm_location)
    ImageView ivCmLocation;

    @Bind(R.id.stickers_list_holder)
    CHHLinearLayout stickerListHolder;

    @Bind(R.id.layout_bottom)
    CHHLinearLayout layoutBottom;

    @Bind(R.id.bottom_toolbar_container)
    LinearLayout bottomToolbarContainer;

    /**
     * Hidden together with the edit text while the fragment is in recording mode and shown again
     * when it leaves that mode.
     */
    @Bind(R.id.chat_message_box)
    View chatBoxContainerView;

    /**
     * Theme pattern resource id read in onCreate and decoded into the background image in
     * onViewCreated.
     */
    private int backgroundImage;
    private int spaces;

    /**
     * Written only by the root-view layout listener and read by the list's scroll listener, which
     * hides the keyboard only while this is true.
     */
    boolean isKeyboardOpened = false;
    Handler mHandler = new Handler();

    /**
     * True while the message box is replaced by the record button. toggleMicButton flips it and
     * the activity's onHideView callback clears it.
     */
    boolean micStatus = false;
    Handler timerHandler = new Handler();
    /**
     * Compared with the whole seconds shown by the chronometer, so recording is stopped once 300
     * seconds have elapsed.
     */
    long MAX_RECORD_LIMIT = 300;
    /**
     * Set when the overlay dialog's onCreate runs. The slide gestures and the cancel path only act
     * after that.
     */
    boolean isDialogShown = false;
    Dialog recordOverlayDialog;
    TextView recordingLabel;
    String label;
    /**
     * Saved in onConversationChanged so that onOtherUserStopedTyping can put it back after the
     * "Writing" text.
     */
    String subTitle;
    ImageView recordIcon, cancelRecordIcon;
    LinearLayout recordingDots;
    TextView slideUpText;
    RelativeLayout recordingViewOverlayHolder;
    Button recordOverlayBtn;
    Chronometer chronometer;
    RelativeLayout.LayoutParams chronometerParams;
    Conversation conversation;
    LinearLayoutManager chatLayoutManager;
    ChatAdapter chatAdapter;
    AnimatingRelativeLayout chatMenuOverlay;
    GroupConversationCursorHelper groupConversationCursorHelper;
    private ConversationContactCursorHelper conversationContactCursorHelper;
    private StickyRecyclerHeadersDecoration chatHeaderDecoration;
    private DefaultItemAnimator chatItemAnimator;
    private RecyclerView.OnScrollListener chatOnScrollListener;
    private UserPrefsManager prefsManager;
    private MediaRecorder recorder;
    private File outputFile;
    private SoundRecognizer soundRecognizer;
    private OnCustomTouchListener customTouchListener;
    String createdFileName;
    private StickersListAdapter stickersAdapter;
    private LoaderManager loaderManager;
    /**
     * These fields are static so the target URI set before launching the camera or video capture
     * is still there when onActivityResult runs. A camera result arrives with no data of its own.
     */
    public static Uri selectedPhotoUri, selectedVideoUri;
    /**
     * Holds LIKE patterns of the form %word%, which become the sticker loader's selection
     * arguments.
     */
    private List<String> keywordList = new ArrayList<>();
    private MessageContentHelper messageContentHelper;
    /**
     * True between onPause and onResume. It suppresses the vibration for incoming messages.
     */
    private boolean inBackground;

    /**
     * Attaches an empty arguments bundle, which is all the fragment needs, since the conversation
     * comes from the ChatConversation instance.
     */
    public static ChatFragment newInstance() {
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversationContactCursorHelper = new ConversationContactCursorHelper();
        backgroundImage = ThemeUtils.getCurrentThemePatternImage(getActivity());
        prefsManager = UserPrefsManager.getInstance(getActivity());
        messageContentHelper = new MessageContentHelper(getActivity());
        inBackground = false;
        UserProfile.getInstance().loadCredentials(getContext());
        Bus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // prepareView must run first, because it binds the view fields that the background, the
        // listeners and the sticker list below all use.
        super.onViewCreated(view, savedInstanceState);
        prepareView(view);
        Point screenSize = CHHUtils.getScreenDisplaySize(getActivity());
        // The pattern is decoded for the measured screen size, so the image matches the display
        // rather than the resource's own size.
        Bitmap bmp = ImageUtil.decodeSampledBitmapFromRes_RGB565(getActivity(), backgroundImage, screenSize, true, false);
        background.setImageBitmap(bmp);
        setListeners();
        // From this point on, the shared conversation calls back into this fragment for loads,
        // additions, removals and updates.
        ChatConversation.getInstance().setConversationListener(this);
        loaderManager = getLoaderManager();
        // The sticker suggestion strip scrolls horizontally, unlike the vertical message list.
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        stickersAdapter = new StickersListAdapter(getActivity(), new StickersListAdapter$OnStickerTapListener() {
            @Override
            public void onSingleTapped(Sticker sticker) {
                onSingleClick(sticker);
            }

            // Only single taps send a sticker. Double taps are ignored on this screen.
            @Override
            public void onDoubleTapped(ImageView sticker, Sticker firestickerCommint) {

            }
        }, R.layout.forwarded_message_layout);
        stickersList.setLayoutManager(mLayoutManager);
        stickersList.setAdapter(stickersAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setAudioSetup attaches the touch listener to recordBtn. It is run here because recordBtn
        // was bound earlier in onViewCreated.
        setAudioSetup();
    }

    private void prepareView(View view) {

        // Binding has to come first, because every following statement touches a bound field.
        ButterKnife.bind(this, view);

        chatAdapter = new ChatAdapter(getActivity(), this);
        chatOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any state other than 0 (SCROLL_STATE_IDLE) means the list is being dragged or is
                // settling. The keyboard is closed only if the root-view listener has marked it
                // open.
                if (newState != 0 && isKeyboardOpened)
                    hideSoftKeyboard();
            }
        };

        chatHeaderDecoration = new StickyRecyclerHeadersDecoration(chatAdapter);
        chatItemAnimator = new DefaultItemAnimator();
        // With change animations off, updating a message, for example its status, rebinds its row
        // in place instead of cross-fading between two copies.
        chatItemAnimator.setSupportsChangeAnimations(false);

        chatLayoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps a short conversation at the bottom, next to the input box.
        chatLayoutManager.setStackFromEnd(true);

        chatConversationList.addItemDecoration(chatHeaderDecoration);
        chatConversationList.setItemAnimator(chatItemAnimator);
        chatConversationList.setAdapter(chatAdapter);
        chatConversationList.setLayoutManager(chatLayoutManager);
        chatConversationList.addOnScrollListener(chatOnScrollListener);
        chatConversationList.setHasFixedSize(false);

        addShadowToDrawables();

        btnFabSend.setOnClickListener(this);
        btnFabSend.setColor(CHHColorManager.obtainColor(getActivity(), 5));
        btnFabMicrophone.setOnClickListener(this);
        btnFabMicrophone.setColor(CHHColorManager.obtainColor(getActivity(), 5));
        btnShowMore.setColorFilter(0xFF888888, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Uses the window token of whichever view currently has focus. If nothing is focused, the
     * keyboard is left alone.
     */
    final void hideSoftKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The fragment itself serves as the text watcher, the layout-change listener and the click
     * listener. The last call casts the host activity to ChatActivity, so the fragment only works
     * inside that activity.
     */
    private void setListeners() {
        chatMessageEditText.addTextChangedListener(this);
        chatAdapter.setKeyboardListener(this);
        bottomToolbarContainer.addOnLayoutChangeListener(this);
        btnShowMore.setOnClickListener(this);
        ivCmCamera.setOnClickListener(this);
        ivCmImage.setOnClickListener(this);
        ivCmLocation.setOnClickListener(this);
        ivCmPickVideo.setOnClickListener(this);
        ivCmVideo.setOnClickListener(this);

        setListenerToRootView();
        setupRecordingAudioViewListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing focus here means the edit text does not come back focused after the fragment
        // resumes.
        chatMessageEditText.clearFocus();
        inBackground = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "Entered onResume...");
        // Paired with removeChatListener in onStop, so typing callbacks only arrive while the
        // fragment is visible.
        Layer.getInstance().addChatListener(this);
        LayerReceiver.getInstance().setAppOnBackground(false);
        inBackground = false;
        // Runs on every resume, so messages that arrived while the screen was hidden are marked
        // read when the user returns.
        markAllMessageAsRead();
    }

    /**
     * Sends the text exactly as typed. Clearing the box afterwards goes back through onTextChanged
     * and afterTextChanged, which restore the mic button, hide sticker suggestions and report that
     * typing stopped.
     */
    private void onTextSubmit(String message) {
        MessageSender.sendTextMessage(conversation, message);
        ((FenraNorApplication) FenraNorApplication.getContext()).onMessageSend("text");
        chatMessageEditText.setText("");
        chatMessageEditText.setSelection(0);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * The send button appears only when the text holds at least one non-whitespace character. For
     * example, "  " keeps the mic button, while " hi" shows the send button.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        boolean oEmpty = true;
        for (int k = 0; k < charSequence.length(); k++) {
            if (!Character.isWhitespace(charSequence.charAt(k)))
                oEmpty = false;
        }
        if (charSequence.length() > 0 && !charSequence.toString().isEmpty() && !oEmpty) {
            btnFabMicrophone.setVisibility(View.GONE);
            btnFabSend.setVisibility(View.VISIBLE);
        } else {
            btnFabMicrophone.setVisibility(View.VISIBLE);
            btnFabSend.setVisibility(View.GONE);
        }
        // Sticker suggestions are recomputed on every keystroke, whichever button is showing.
        getKeywordList(charSequence);
    }

    /**
     * Typing state follows the last character. "hello" reports that typing started, "hello\n"
     * reports that it stopped, and an empty box reports that it stopped.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            if (!editable.subSequence(editable.length() - 1, editable.length()).toString().equalsIgnoreCase("\n")) {
                Layer.getInstance().userStartedTyping(conversation);
            } else {
                Layer.getInstance().userStopedTyping(conversation);
            }
        } else {
            Layer.getInstance().userStopedTyping(conversation);
        }
    }

    /**
     * Turns the text into LIKE patterns for the sticker search. For "hi cat", splitting on
     * whitespace gives [hi, cat], which becomes [%hi%, %cat%] and restarts the loader. Text
     * shorter than two characters, or more than three words, hides the strip. Words of one
     * character are dropped, so "a b" clears the patterns without reloading.
     */
    private void getKeywordList(CharSequence charSequence) {
        if (charSequence.length() < 2) {
            stickersList.removeAllViews();
            keywordList.clear();
            hideStickerSuggestionList();
        } else {
            String[] allKeywords = charSequence.toString().split("\\s");
            keywordList.clear();
            if (allKeywords.length > 3) {
                hideStickerSuggestionList();
            } else {
                for (String keyword : allKeywords) {
                    if (!keywordList.contains(keyword) && keyword != null && keyword.length() > 1) {
                        keywordList.add("%".concat(keyword).concat("%"));
                    }
                }
                if (keywordList.size() > 0) {
                    loaderManager.restartLoader(STICKERS_LOADER, null, ChatFragment.this);
                }
            }
        }
    }

    /**
     * Restores color index 0 on both holders, undoing the color that adjustStickerTagsHolderLayout
     * sets when suggestions are shown.
     */
    private void hideStickerSuggestionList() {
        stickersList.removeAllViews();
        stickerListHolder.setVisibility(View.GONE);
        stickerListHolder.changeBackgroundColor(getActivity(), 0);
        layoutBottom.changeBackgroundColor(getActivity(), 0);
    }

    public void setListenerToRootView() {
        final View activityRootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        // A shrinking root view means the soft keyboard was opened, a growing one that it was closed
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Starts at 0, so the first layout pass only records a height and makes no
                    // decision about the keyboard.
                    private int mPreviousHeight;

                    @Override
                    public void onGlobalLayout() {
                        int newHeight = activityRootView.getHeight();
                        if (mPreviousHeight != 0) {
                            if (mPreviousHeight > newHeight) {
                                // The keyboard is marked open 500 ms after the shrink but marked
                                // closed at once. Scrolling in the first half second after opening
                                // therefore does not close it.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isKeyboardOpened = true;
                                    }
                                }, 500);
                            } else if (mPreviousHeight < newHeight) {
                                isKeyboardOpened = false;
                            }
                        }
                        mPreviousHeight = newHeight;
                    }
                });
    }

    /**
     * Toggles the attachment menu. It scrolls to the last message before showing the menu, and
     * rotates the plus button by 45 degrees while the menu is open.
     */
    private void onClickBtnShowMore() {
        SoundUtils.playSound(getContext(), R.raw.drawer_button);

        if (chatMenu.getVisibility() == View.GONE) {
            chatConversationList.getLayoutManager().scrollToPosition(chatAdapter.getItemCount() - 1);
            chatMenu.show();
            chatMenu.setVisibility(View.VISIBLE);
            btnShowMore.animate().rotation(45).setDuration(100).start();
        } else {
            chatMenu.hide();
            chatMenu.setVisibility(View.GONE);
            btnShowMore.animate().rotation(0).setDuration(100).start();
        }
        // The sticker holder's height depends on whether the menu is visible, so a visible holder
        // is resized after each toggle.
        if (stickerListHolder.getVisibility() == View.VISIBLE)
            adjustStickerTagsHolderLayout();
    }

    private void setupAutoSend(boolean status) {

    }

    /**
     * A true lock disables the message box and stops it taking focus. Senders post false again
     * once their media has been handled.
     */
    @Subscribe
    public void onLockEvent(LockListEvent event) {
        lockClickableViews(event.lock);
    }

    /**
     * Clears the list at once and reloads the header data in an AsyncTask. onPreExecute, on the UI
     * thread, caches the shared instance and its conversation. doInBackground queries the group
     * record. onPostExecute sets the toolbar and resets unread counts. If the instance has no
     * conversation, the activity is finished.
     */
    @Override
    public void onConversationChanged() {
        if (getActivity() != null) {
            chatAdapter.clearMessages();
            new AsyncTask<Void, Void, Void>() {

                private Context context = getActivity();
                private ChatConversation chatConversationInstance;
                private GroupConversation groupConversation;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    chatConversationInstance = ChatConversation.getInstance();
                    conversation = chatConversationInstance.getConversation();
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    if (conversation != null) {
                        // Only group chats need a database query. One-to-one chats use the contact
                        // already held by ChatConversation in onPostExecute.
                        if (chatConversationInstance.getType() == ContactType.group) {
                            // The group helper is created only once per fragment; the group
                            // record is queried on every change.
                            if (groupConversationCursorHelper == null) {
                                groupConversationCursorHelper = new GroupConversationCursorHelper();
                            }
                            groupConversation = groupConversationCursorHelper.getGroupConversationByConversationID(context, chatConversationInstance.getGroupConversation().getConversationId());
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (conversation != null && chatConversationInstance != null) {
                        if (chatConversationInstance != null && chatConversationInstance.getType() == ContactType.group) {
                            if (chatConversationInstance.getGroupConversation() != null) {
                                // The wording follows the conversation's participant list: with 3
                                // participants the toolbar shows "3 Participants", and with 1 it
                                // shows "1 Participant". The saved subtitle uses the group
                                // record's own count.
                                label = chatConversationInstance.getConversation().getParticipants().size() > 1 ? " Participants" : " Participant";
                                subTitle = String.valueOf(chatConversationInstance.getGroupConversation().getParticipantsCount()) + label;
                                updateToolbar(chatConversationInstance.getGroupConversation().getTitle(),
                                        chatConversationInstance.getGroupConversation().getAvatar(),
                                        String.valueOf(chatConversationInstance.getConversation().getParticipants().size()) + label);
                                chatConversationInstance.resetConversationUnreadMessages(context, groupConversation);
                            }
                        } else {
                            subTitle = chatConversationInstance.getConversationContact().location;
                            updateToolbar(chatConversationInstance.getConversationContact().fullName,
                                    chatConversationInstance.getConversationContact().getAvatarUrl(),
                                    chatConversationInstance.getConversationContact().location);
                            chatConversationInstance.resetConversationUnreadMessages(context, chatConversationInstance.getConversationContact());
                        }
                    } else {
                        // With no conversation to show, the screen closes instead of showing an
                        // empty chat.
                        getActivity().finish();
                    }
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Replaces the whole list. The second argument tells the adapter whether older messages remain
     * to be fetched, and the list then jumps to the newest message.
     */
    @Override
    public void onMessagesLoaded() {
        if (getActivity() != null) {
            ChatConversation chatConversation = ChatConversation.getInstance();
            chatAdapter.setMessages(chatConversation.getMessages(), chatConversation.hasUnfetchedMessages());
            chatLayoutManager.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onMessageRemoved(final int index, final ChatMessage message) {
        // Adapter changes are posted to the UI thread so the list is only modified there.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                chatAdapter.removeMessage(index, message);
            }
        });
    }

    /**
     * Vibrates only when the user preference allows it and the fragment is not paused. The
     * incoming sound plays only when the host is a ChatActivity that is not in the background.
     */
    @Override
    public void onNotMineNewMessage() {
        if (prefsManager.isVibrationSelected() && !inBackground)
            ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(CONST_VIBRATION_TIME);
        if (getActivity() instanceof ChatActivity && !((ChatActivity) getActivity()).isOnBackground())
            SoundUtils.playSound(getActivity(), R.raw.message_in);
    }

    @Override
    public void onMessagesAdded(final int index, final ChatMessage message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatAdapter.addMessage(index, message);
                // Each added message scrolls the list to the newest item, including messages
                // inserted at an older index.
                chatLayoutManager.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        });
    }

    @Override
    public void onMessageUpdate(final ChatMessage message) {
        Log.d(TAG, "onMessageUpdate");
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chatAdapter.updateMessage(message);
                }
            });
        }
    }

    /**
     * When the bottom toolbar's lower edge moves, the list footer grows to that edge plus a 5 dp
     * margin converted to pixels, so the last message is not covered.
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (view.getId() == R.id.bottom_toolbar_container) {
            // Other layout passes are ignored. For example, if the bottom moves to 1200 px on a
            // screen where 5 dp is 10 px, the footer becomes 1210 px.
            if (bottom != oldBottom) {
                chatAdapter.expandFooter(bottom + CHHUtils.convertDipToPixel(getContext(), 5));
            }
        }
    }

    @Override
    public void onOtherUserStartedTyping(String userId) {
        // The host is assumed to be a ChatActivity. A missing subtitle view skips the update.
        if (((ChatActivity) getActivity()).getToolbarSubtitle() != null) {
            ((ChatActivity) getActivity()).getToolbarSubtitle().setText("Writing....");
        }
    }

    @Override
    public void onOtherUserStopedTyping(String userId) {
        // Puts back the subtitle saved by onConversationChanged, so it stays empty until a
        // conversation has loaded.
        if (((ChatActivity) getActivity()).getToolbarSubtitle() != null) {
            ((ChatActivity) getActivity()).getToolbarSubtitle().setText(this.subTitle);
        }
    }

    @Override
    public void onLoadMessagesRequested() {
        // Passes how many messages the adapter already holds and receives how many more were
        // loaded. The sticky headers are then rebuilt because every position has shifted.
        int count = ChatConversation.getInstance().loadMoreMessages(chatAdapter.getAdapterItemCount());
        chatAdapter.loadMoreMessages(count);
        chatHeaderDecoration.invalidateHeaders();
    }

    @Override
    public void onAvatarClicked(String userId) {
        // Clicking your own avatar does nothing. Otherwise the stored contact fills in a
        // Participant, and if no contact is stored, the conversation's participant map supplies
        // one.
        if (!userId.equals(UserProfile.getInstance().loadCredentials(getActivity()).getId())) {
            ContactMetaData contact = conversationContactCursorHelper.getConversationContactByUserID(getActivity(), userId);
            Participant participant;
            if (contact != null) {
                participant = new Participant();
                participant.setAvatarUrl(contact.getAvatar());
                participant.setId(contact.getUserID());
                participant.setLocation(contact.getLocation());
                participant.setName(contact.getFullName());
                participant.setPhoneNumber(contact.getPhoneNumber());
                participant.setStatus(contact.getStatus());
                participant.setUsername(contact.getUserName());
            } else {
                participant = ChatConversation.getInstance().getParticipants().get(userId);
            }
            // The last argument tells the dialog whether the person exists among the stored
            // contacts.
            ContactProfileDialog.showParticipantProfile(getActivity(), participant, (contact != null));
        }
    }

    /**
     * The option index picks the action: 0 shares, 1 copies the text, 2 deletes, 3 opens the
     * message's intent and 4 sends the message again as a sticker. Any other value does nothing.
     */
    @Override
    public void onMessageContentLongClicked(ChatMessage message, int option) {
        Message layerMessage;
        switch (option) {
            case 0:
                messageContentHelper.shareMessage(message);
                break;
            case 1:
                CHHUtils.copyText(message.content);
                break;
            case 2:
                layerMessage = message.getLayerMessage();
                // A message that was never sent is also dropped from the local conversation before
                // its media file and the message itself are deleted.
                if (!layerMessage.isSent()) {
                    ChatConversation.getInstance().deleteMessage(layerMessage);
                }
                // Picture and audio files are found through the media manager, while video files
                // sit under the base folder by file name.
                if (ChatMessageType.picture.equals(message.type) || ChatMessageType.audio.equals(message.type)) {
                    ChatMediaManager.getInstance(getContext()).getMedia(message.filename).delete();
                } else if (ChatMessageType.video.equals(message.type)) {
                    new File(FolderProvider.getBasePath(getContext()), message.filename).delete();
                }
                // The deletion is requested for all of the user's own devices, not just this one.
                layerMessage.delete(LayerClient.DeletionMode.ALL_MY_DEVICES);
                break;
            case 3:
                messageContentHelper.startMessageIntent(message);
                break;
            case 4:
                Sticker sticker = new Sticker(message);
                if (message.content != null) {
                    MessageSender.sendStickerMessage(ChatConversation.getInstance().getConversation(), sticker);
                    Bus.getInstance().post(new ScrollDownEvent());
                    ((FenraNorApplication) getActivity().getApplication()).onMessageSendStickers(sticker.id);
                    // A sticker id of -1 is sent but not stored among the recent stickers.
                    if (sticker.id != -1) {
                        ContentValues contentValues = new StickerCursorHelper().setValues(getActivity(), sticker);
                        getActivity().getContentResolver().insert(DataContract.getContentUri("recentSticker"), contentValues);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. A click on any other registered view just closes
        // the keyboard.
        switch (view.getId()) {
            case R.id.ivCmCamera:
                capturePhoto();
                break;
            case R.id.ivCmImage:
                choosePhoto();
                break;
            case R.id.ivCmLocation:
                Bus.getInstance().post(new LocationMessageEvent());
                break;
            case R.id.ivCmVideo:
                captureVideo();
                break;
            case R.id.ivCmPickVideo:
                chooseVideo();
                break;
            case R.id.fabSend:
                onTextSubmit(chatMessageEditText.getText().toString());
                break;
            case R.id.btnShowMore:
                onClickBtnShowMore();
                break;
            case R.id.fabMicrophone:
                toggleMicButton();
                break;
            default:
                hideSoftKeyboard();
                break;
        }
    }

    /**
     * Clearing the text first makes onTextChanged show the mic button. Without the audio
     * permission, request code 11 is issued and nothing toggles until onPermissionGranted calls
     * this method again.
     */
    private void toggleMicButton() {
        chatMessageEditText.setText("");
        chatMessageEditText.setSelection(0);
        if (PermissionUtil.isPermissionGranted(Manifest.permission.RECORD_AUDIO, getActivity(), 11)) {
            micStatus = !micStatus;
            hideSoftKeyboard();
            ((ChatActivity)getActivity()).setRecordingAudio(micStatus);
            // Recording mode hides the message box, shows the hold-to-record button and turns the
            // mic button into a send icon. Leaving the mode reverses each change.
            if (micStatus) {
                chatMessageEditText.setVisibility(View.INVISIBLE);
                chatBoxContainerView.setVisibility(View.INVISIBLE);
                recordBtn.setVisibility(View.VISIBLE);
                recordBtn.getBackground().setColorFilter(CHHColorManager.obtainColor(getActivity(), 9), PorterDuff.Mode.SRC_IN);
                btnFabMicrophone.setColor(CHHColorManager.obtainColor(getActivity(), 17));
                btnFabMicrophone.setImageResource(R.drawable.ic_send_24dp);
            } else {
                chatMessageEditText.setVisibility(View.VISIBLE);
                chatBoxContainerView.setVisibility(View.VISIBLE);
                recordBtn.setVisibility(View.GONE);
                btnFabMicrophone.setColor(CHHColorManager.obtainColor(getActivity(), 5));
                btnFabMicrophone.setImageResource(R.drawable.ic_mic_24dp);
            }
        }
    }

    /**
     * Lets the activity leave recording mode from outside. It also resets micStatus, so the next
     * toggle enters recording mode again.
     */
    private void setupRecordingAudioViewListener() {
        ((ChatActivity) getActivity()).setOnRecordingAudioViewListener(new OnRecordingAudioViewListener() {

            @Override
            public void onHideView() {
                micStatus = false;
                chatMessageEditText.setVisibility(View.VISIBLE);
                chatBoxContainerView.setVisibility(View.VISIBLE);
                recordBtn.setVisibility(View.INVISIBLE);
                btnFabMicrophone.setColor(CHHColorManager.obtainColor(getActivity(), 5));
                btnFabMicrophone.setImageResource(R.drawable.ic_mic_24dp);
            }
        });
    }

    /**
     * Locking only affects the message box. Buttons and the list stay active.
     */
    private void lockClickableViews(boolean lock) {
        chatMessageEditText.setFocusableInTouchMode(!lock);
        chatMessageEditText.setEnabled(!lock);
    }

    @Subscribe
    public void onScrollDownEvent(ScrollDownEvent event) {
        chatConversationList.getLayoutManager().scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    @Subscribe
    public void onConversationChangedEvent(ConversationChangedEvent event) {
        chatAdapter.clearMessages();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "Entered onStop...");
        Layer.getInstance().removeChatListener();
        LayerReceiver.getInstance().setAppOnBackground(true);
    }

    /**
     * Marks a message read only when it has an underlying chat message, another user sent it and
     * its status is not already read. The profile id comes from the credentials loaded in
     * onCreate.
     */
    private void markAllMessageAsRead() {
        ChatConversation instance = ChatConversation.getInstance();
        if (instance.getMessages() != null) {
            for (ChatMessage message : instance.getMessages()) {
                if (message.lyrMessage != null) {
                    if (!message.lyrMessage.getSender().getUserId().equals(UserProfile.getInstance().getProfile().id)) {
                        if (message.status != ChatMessageStatus.read) {
                            message.lyrMessage.markAsRead();
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs the overlay views that createRecordOverlay looks up. bringToFront draws the holder
     * above its siblings before a 70 ms slide-up.
     */
    final void recordingDisplayAnimation() {
        recordingViewOverlayHolder.bringToFront();
        Animation slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        slideUp.setDuration(70);
        recordingViewOverlayHolder.startAnimation(slideUp);
    }

    /**
     * This and displayCancelRecord switch the overlay between the "release to send" and "release
     * to cancel" states. Each sets the same group of views, so they can alternate any number of
     * times during one press.
     */
    final void displayRecordingScreen() {
        recordOverlayBtn.setText("Release To SEND");
        recordOverlayBtn.setTextColor(getResources().getColor(android.R.color.holo_green_light));
        recordOverlayBtn.getBackground().setColorFilter(CHHColorManager.obtainColor(getActivity(), 1), PorterDuff.Mode.SRC_IN);
        recordIcon.setVisibility(View.VISIBLE);
        recordIcon.setBackgroundResource(R.drawable.rec_mic_def);
        recordingDots.setVisibility(View.VISIBLE);
        recordingLabel.setVisibility(View.VISIBLE);
        recordingViewOverlayHolder.setBackground(getResources().getDrawable(R.drawable.shadow));
        slideUpText.setText("SLIDE UP\nTO\nCANCEL");
        cancelRecordIcon.setVisibility(View.INVISIBLE);
    }

    final void displayCancelRecord() {
        recordOverlayBtn.setText("Release To CANCEL");
        recordOverlayBtn.setTextColor(Color.WHITE);
        recordOverlayBtn.getBackground().setColorFilter(CHHColorManager.obtainColor(getActivity(), 17), PorterDuff.Mode.SRC_IN);
        recordingViewOverlayHolder.setBackground(getResources().getDrawable(R.drawable.shadow_cancel));
        recordIcon.setVisibility(View.INVISIBLE);
        recordingDots.setVisibility(View.INVISIBLE);
        recordingLabel.setVisibility(View.INVISIBLE);
        slideUpText.setText("RELEASE\nTO\nCANCEL");
        cancelRecordIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Measures the clip with a MediaPlayer, which needs the file finished, so stopRecord must come
     * first. Whole seconds are kept: 2500 ms becomes 2 and metadata {"duration":2}, while 900 ms
     * becomes 0, which skips sending and shows an error. The unlock events are posted either way.
     */
    final boolean isSendAudioMessageSuccess() {
        int recordingTime = 0;
        String metaData;
        MediaPlayer sample = new MediaPlayer();
        try {
            sample.setDataSource(outputFile.getAbsolutePath());
            sample.prepare();
            recordingTime = sample.getDuration() / 1000;
            metaData = "{\"duration\":" + recordingTime + "}";
        } catch (IOException e) {
            e.printStackTrace();
            metaData = "{\"duration\": 0}";
        }
        // The player is released on both paths, including after a failed prepare.
        sample.release();
        boolean isSuccess;
        if (recordingTime > 0) {
            isSuccess = true;
            MessageSender.sendAudioMessage(outputFile, metaData);
            ((FenraNorApplication) FenraNorApplication.getContext()).onMessageSend("audio");
        } else {
            isSuccess = false;
            Toast.makeText(getActivity(), R.string.err_audio_not_recorded, Toast.LENGTH_LONG).show();
        }
        Bus.getInstance().post(new LockListEvent(false));
        Bus.getInstance().post(new UnlockSidePanelsEvent());
        return isSuccess;
    }

    /**
     * Each recording gets a new random file in the media folder. The source, format, encoder and
     * output are set in the order MediaRecorder requires before the prepare call in startRecord.
     */
    final void setupRecorder() {
        String filename = UUID.randomUUID().toString() + ".m4a";
        outputFile = new File(FolderProvider.getMediaFolder(getActivity()), filename);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(outputFile.getAbsolutePath());
    }

    /**
     * Assumes setupRecorder has just made a fresh recorder. A failing prepare or start is only
     * logged, so the chronometer and pitch display may not run for that press.
     */
    final void startRecord() {
        try {
            recorder.prepare();
            recorder.start();
            chronometer.start();
            // The pitch callbacks swap the mic image through four levels, from no pitch to high
            // pitch, while recording.
            soundRecognizer = new SoundRecognizer(new SoundRecognizer.OnRecognizeListener() {
                @Override
                public void onHighPitch() {
                    recordIcon.setBackgroundResource(R.drawable.rec_mic_base4);
                }

                @Override
                public void onMediumPitch() {
                    recordIcon.setBackgroundResource(R.drawable.rec_mic_base3);
                }

                @Override
                public void onLowPitch() {
                    recordIcon.setBackgroundResource(R.drawable.rec_mic_base2);
                }

                @Override
                public void onNoPitch() {
                    recordIcon.setBackgroundResource(R.drawable.rec_mic_def);
                }
            });
            soundRecognizer.setRecorder(recorder);
            soundRecognizer.startRecognition();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Can safely be called more than once, for example by both the time limit and a release. After
     * the first call the recorder field is null and is skipped.
     */
    final void stopRecord() {
        try {
            if (soundRecognizer != null) {
                soundRecognizer.stopRecognition();
            }
            if (recorder != null) {
                // release and nulling run in finally because stop can throw when too little audio
                // was captured, and the recorder must still be freed.
                try {
                    recorder.stop();
                } finally {
                    recorder.release();
                    recorder = null;
                }
            }
            if (chronometer != null) {
                chronometer.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    /**
     * A new dialog is built on each hold. Its onCreate runs during show(), so the overlay fields
     * are set by the time this method returns, and onHold relies on that.
     */
    final void createRecordOverlay() {
        recordOverlayDialog = new Dialog(getActivity(), R.style.RecordOverlayDialog) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.recorder_overlay_layout);
                isDialogShown = true;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this.getWindow().setStatusBarColor(CHHColorManager.obtainColor(getContext(), 5));
                }
                this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                recordIcon = (ImageView) findViewById(R.id.img_base);
                recordingViewOverlayHolder = (RelativeLayout) findViewById(R.id.relative);
                recordingDots = (LinearLayout) findViewById(R.id.linear);
                recordingLabel = (TextView) findViewById(R.id.recording);
                slideUpText = (TextView) findViewById(R.id.slide_up);
                cancelRecordIcon = (ImageView) findViewById(R.id.red_mic);
                chatMenuOverlay = (AnimatingRelativeLayout) findViewById(R.id.chat_options_view_overlay);
                recordOverlayBtn = (Button) findViewById(R.id.record_rec_overlay);
                chronometer = (Chronometer) findViewById(R.id.chronometer);
                chronometerParams = new RelativeLayout.LayoutParams(chronometer.getLayoutParams());
                chronometer.setFormat("00:%02s");
                // Stops the recording once the time limit is reached
                chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        // Despite its name, the value is whole seconds since the chronometer's
                        // base. Recording stops 800 ms after the tick that reads exactly 300.
                        long elapsedMillis = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
                        if (elapsedMillis == MAX_RECORD_LIMIT) {
                            timerHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stopRecord();
                                }
                            }, 800);
                        }
                    }
                });
            }
        };
        recordOverlayDialog.show();
    }

    /**
     * One touch listener drives the whole gesture. The first touch locks the sliding menu, holding
     * starts a recording, sliding up arms a cancel, sliding down disarms it, and release acts on
     * the flags and then resets them.
     */
    private void setAudioSetup() {
        customTouchListener = new OnCustomTouchListener(getActivity(), false) {
            private boolean isSlideUp = false;
            private boolean isHold = false;
            private boolean isTouched = false;

            @Override
            public void onRelease() {

                // Cancel path: the cancel screen shows briefly, and 300 ms later the recording is
                // stopped and the overlay is dismissed without sending.
                if (isSlideUp && isDialogShown) {
                    displayCancelRecord();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopRecord();
                            recordOverlayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            recordOverlayDialog.dismiss();
                            recordBtn.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                } else if (isHold && !isSlideUp) {
                    stopRecord();
                    isSendAudioMessageSuccess();
                    recordOverlayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    recordOverlayDialog.dismiss();
                    recordBtn.setVisibility(View.VISIBLE);
                } else {
                    // A release without a hold, such as a short tap, only shakes the button as a
                    // hint.
                    onShake(recordBtn);
                }

                // The flags are cleared so the next press starts from a clean state.
                isSlideUp = false;
                isHold = false;
                isTouched = false;
                ((ChatActivity) getActivity()).getSlidingMenu().setSlidingEnabled(true);
                super.onRelease();
            }

            @Override
            public void onSlideUp() {
                if (!isSlideUp && isDialogShown) {
                    isSlideUp = true;
                    displayCancelRecord();
                }
                super.onSlideUp();
            }

            @Override
            public void onHold() {
                // Without storage permission, request code 14 is issued and onPermissionGranted
                // calls onHold again once it is granted.
                if (PermissionUtil.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity(), 14)) {

                    // onHold can fire more than once during one press. The flag ensures only one
                    // overlay and one recorder are created.
                    if (!isHold) {
                        createRecordOverlay();

                        // The overlay's copy of the menu mirrors whether the real attachment menu
                        // is open.
                        if (chatMenu.getVisibility() == View.GONE)
                            chatMenuOverlay.setVisibility(View.GONE);
                        else
                            chatMenuOverlay.setVisibility(View.VISIBLE);

                        recordOverlayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x88000000));
                        recordingDisplayAnimation();
                        displayRecordingScreen();
                        isHold = true;
                        Toast recordToast = Toast.makeText(getActivity(), R.string.slide_up_to_cancel_recording, Toast.LENGTH_SHORT);
                        recordToast.setGravity(Gravity.CENTER, 0, 0);
                        recordToast.show();
                        // The recorder is built here, right before startRecord prepares and starts
                        // it.
                        setupRecorder();
                        startRecord();

                        recordBtn.setVisibility(View.INVISIBLE);
                    }
                    super.onHold();
                }
            }

            @Override
            public void onSlideDown() {
                // Returns to the recording screen and disarms the cancel, but only once the
                // overlay exists.
                if (isDialogShown) {
                    isSlideUp = false;
                    displayRecordingScreen();
                    super.onSlideDown();
                }
            }

            @Override
            public void onTouchDown() {
                if (!isTouched) {
                    isTouched = true;
                    ((ChatActivity) getActivity()).getSlidingMenu().setSlidingEnabled(false);
                }
                super.onTouchDown();
            }
        };
        recordBtn.setOnTouchListener(customTouchListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than OK just posts the unlock events, so a cancelled pick does not
        // leave the box locked.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_PICTURE_REQ_CODE || requestCode == CAMERA_REQUEST_CODE) {

                // A gallery pick brings its URI in the result. A camera capture relies on
                // selectedPhotoUri, which capturePhoto set before launching.
                if (requestCode == SELECT_PICTURE_REQ_CODE) {
                    selectedPhotoUri = data.getData();
                }

                Log.d(TAG,"selectedPhotoUri = " + selectedPhotoUri);

                if (selectedPhotoUri == null) {
                    Toast.makeText(getActivity(), getString(R.string.err_sending_image), Toast.LENGTH_LONG).show();
                    Bus.getInstance().post(new LockListEvent(false));
                    Bus.getInstance().post(new UnlockSidePanelsEvent());
                } else {
                    try {
                        // A path that cannot be resolved surfaces in the NullPointerException
                        // handler below, which shows the same error and unlocks the box.
                        File selectedPhoto = new File(PathUtils.getPath(getActivity(), selectedPhotoUri));
                        createdFileName = UUID.randomUUID().toString();
                        if (createdFileName.contains("."))
                            createdFileName = createdFileName.substring(0, createdFileName.lastIndexOf('.'));
                        if (selectedPhoto == null || ChatConversation.getInstance().getConversation() == null) {
                            Toast.makeText(getActivity(), getString(R.string.err_sending_image), Toast.LENGTH_LONG).show();
                            Bus.getInstance().post(new LockListEvent(false));
                            Bus.getInstance().post(new UnlockSidePanelsEvent());
                        } else {
                            // Sending, analytics and the unlock events happen only after the
                            // worker reports the processed file.
                            new PhotoWorkerAsyncTask(getActivity(), createdFileName, selectedPhoto, new PhotoWorkerAsyncTask.OnPhotoWorkerListener() {
                                @Override
                                public void onFinish(File photoFile, String contentType) {
                                    MessageSender.sendPictureMessage(photoFile, contentType);
                                    ((FenraNorApplication) FenraNorApplication.getContext()).onMessageSend("photo");
                                    createdFileName = null;
                                    Bus.getInstance().post(new LockListEvent(false));
                                    Bus.getInstance().post(new UnlockSidePanelsEvent());
                                }
                            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } catch (NullPointerException e) {
                        Toast.makeText(getActivity(), R.string.err_sending_image, Toast.LENGTH_LONG).show();
                        Bus.getInstance().post(new LockListEvent(false));
                        Bus.getInstance().post(new UnlockSidePanelsEvent());
                    }
                }

            } else if (requestCode == SELECT_VIDEO_REQ_CODE || requestCode == VIDEO_REQUEST_CODE) {
                // video captured or chosen
                if (requestCode == SELECT_VIDEO_REQ_CODE) {
                    // A video pick without data returns at once, without sending anything.
                    if (data == null || data.getData() == null) {
                        return;
                    } else {
                        selectedVideoUri = data.getData();
                    }
                }
                // On devices whose manufacturer string matches this value, the file is scanned
                // first and the path reported by the scan is sent. Other devices resolve the path
                // from the URI straight away.
                if (Build.MANUFACTURER.toLowerCase().equals("samsung")) {
                    // On Samsung devices the video is scanned first and sent from the scan callback
                    new MediaScannerConnection.MediaScannerConnectionClient() {
                        private MediaScannerConnection msc = null;
                        {
                            // The instance initializer connects as soon as the anonymous client is
                            // built, which is why the object needs no variable.
                            msc = new MediaScannerConnection(getActivity(), this);
                            msc.connect();
                        }

                        public void onMediaScannerConnected() {
                            String filename = PathUtils.getPath(getActivity(), selectedVideoUri);
                            msc.scanFile(filename, null);
                        }

                        public void onScanCompleted(String path, Uri uri) {
                            msc.disconnect();
                            Log.d(TAG, "onScanCompleted: Path = " + path);
                            File video = new File(path);
                            if ((video == null) || ChatConversation.getInstance().getConversation() == null) {
                                Toast.makeText(getActivity(), getString(R.string.err_sending_video), Toast.LENGTH_LONG).show();
                            } else {
                                executeVideoWorker(video);
                            }
                        }
                    };
                } else {
                    File video = new File(PathUtils.getPath(getActivity(), selectedVideoUri));
                    if ((video == null) || ChatConversation.getInstance().getConversation() == null) {
                        Toast.makeText(getActivity(), getString(R.string.err_sending_video), Toast.LENGTH_LONG).show();
                    } else {
                        executeVideoWorker(video);
                    }
                }
            }
        } else {
            Bus.getInstance().post(new LockListEvent(false));
            Bus.getInstance().post(new UnlockSidePanelsEvent());
        }
    }

    /**
     * Reuses the name that createFile set for a capture, or makes a new random one. Once the
     * temporary parts are ready, a placeholder message is sent and the compression service starts
     * with the first file's path and the second file's path, and then the name is cleared for the
     * next send.
     */
    final void executeVideoWorker(File video) {
        if (createdFileName == null) {
            createdFileName = UUID.randomUUID().toString();
        }
        new VideoWorkerAsyncTask(getActivity(), createdFileName, video, false, new VideoWorkerAsyncTask.OnVideoWorkerListener() {
            @Override
            public void onDisplayTemporary(List<File> filesList, String dataToObserve) {
                // Skipped when the activity is finishing, so no placeholder or service starts for
                // a screen that is closing.
                if (!getActivity().isFinishing()) {
                    MessageSender.sendVideoMessageTemp(createdFileName, dataToObserve);

                    VideoCompressionService.startService(getActivity(), ChatConversation.getInstance().getConversation().getId().toString(),
                            createdFileName, dataToObserve, PathUtils.getPath(getContext(), Uri.fromFile(filesList.get(0))), filesList.get(1).getAbsolutePath());
                    createdFileName = null;
                }
            }

            @Override
            public void onSharedFromFenraNor(List<File> filesList, String dataToObserve) {
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Request code 12 covers camera and storage. The target file is created first, and its URI is
     * kept in the static field so onActivityResult can find the photo.
     */
    private void capturePhoto() {
        if (PermissionUtil.isPermissionGranted(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                getContext(), 12)) {
            selectedPhotoUri = Uri.fromFile(createFile("Camera", "jpg"));
            Log.d(TAG,selectedPhotoUri.getPath());
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, selectedPhotoUri);
            if (ExternalIntentUtil.canHandleExternalIntent(getActivity(), takePictureIntent)) {
                startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
            } else {
                Toast.makeText(getActivity(), R.string.err_camera_not_available, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Read permission uses request code 15, and the result returns under SELECT_PICTURE_REQ_CODE.
     */
    private void choosePhoto() {
        if (PermissionUtil.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity(), 15)) {
            String label = getString(R.string.choose_image);
            ExternalIntentUtil.openImageChooser(this, label, SELECT_PICTURE_REQ_CODE);
        }
    }

    private void captureVideo() {
        if (PermissionUtil.isPermissionGranted(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, getActivity(), 13)) {
            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // EXTRA_DURATION_LIMIT is in seconds, so captured clips are limited to 60 seconds.
            // Request code 13 covers the permissions.
            takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
            selectedVideoUri = Uri.fromFile(createFile("Videos", "mp4"));
            takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, selectedVideoUri);
            if (ExternalIntentUtil.canHandleExternalIntent(getActivity(), takeVideoIntent)) {
                startActivityForResult(takeVideoIntent, VIDEO_REQUEST_CODE);
            } else {
                Toast.makeText(getActivity(), R.string.err_video_capture_not_available, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void chooseVideo() {
        if (PermissionUtil.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity(), 16)) {
            Intent videoIntent = ImageUtil.getChooseVideoIntent();
            if (ExternalIntentUtil.canHandleExternalIntent(getActivity(), videoIntent)) {
                // Below API 19 the pick intent is wrapped in a chooser. Newer versions launch it
                // directly. Request code 16 covers the permission.
                if (Build.VERSION.SDK_INT < 19) {
                    String label = getString(R.string.choose_image);
                    startActivityForResult(Intent.createChooser(videoIntent, label), SELECT_VIDEO_REQ_CODE);
                } else {
                    startActivityForResult(videoIntent, SELECT_VIDEO_REQ_CODE);
                }
            } else {
                Toast.makeText(getActivity(), R.string.err_cannot_choose_video, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Creates an empty, randomly named file under the public Pictures folder in a subfolder named
     * by type, for example Pictures/Videos/<uuid>.mp4. mkdir creates only that last folder level.
     * If creating the file throws, the File object is still returned, but createdFileName is left
     * unchanged.
     */
    private File createFile(String type, String extension) {
        String fileName = UUID.randomUUID().toString();
        File mediaFile = null;
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), type);

        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
        }
        try {

            mediaFile = new File(mediaStorageDir, fileName + "." + extension);

            mediaFile.createNewFile();
            createdFileName = fileName;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mediaFile;
    }

    /**
     * Besides setting the title, avatar and subtitle, it makes the activity's sticker control
     * toggle the sliding menu.
     */
    final void updateToolbar(String title, String thumbnail, String details) {
        if (getActivity() != null) {
            ((ChatActivity) getActivity()).setupChatActivityToolbar(title, thumbnail, details);
            ((ChatActivity) getActivity()).setStickerOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ChatActivity) getActivity()).getSlidingMenu().toggle();
                }
            });
        }
    }

    void addShadowToDrawables() {
        // The two arrays are paired by index, so a view and its hover drawable must stay in the
        // same position in both.
        ImageView[] views = {ivCmLocation, ivCmVideo, ivCmCamera, ivCmImage, ivCmPickVideo};
        int[] drawables = {R.drawable.ic_location_fab_hover, R.drawable.ic_videocam_fab_hover, R.drawable.ic_camera_fab_hover
                , R.drawable.ic_image_fab_hover, R.drawable.ic_play_arrow_fab_hover};
        for (int i = 0; i < views.length; i++) {
            ShadowUtil.addShadowToView(getContext(), views[i], drawables[i]);
        }
    }

    final void onShake(View view) {
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.l2r);
        if (view != null)
            view.startAnimation(shake);
    }

    /**
     * The typed keywords become selection arguments with a null selection, so the sticker search
     * behind the content URI decides how to combine them.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        CursorLoader cursorLoader = null;
        if (id == STICKERS_LOADER) {
            String[] selectionArgs = keywordList.toArray(new String[0]);
            cursorLoader = new CursorLoader(getActivity(), DataContract.getContentUri("stickerSearch"), null, null, selectionArgs, null);
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // An empty result hides the strip. Otherwise the cursor is swapped in and the holder is
        // shown and resized.
        if (cursor.getCount() == 0) {
            hideStickerSuggestionList();
        } else {
            stickersAdapter.swapCursor(cursor);
            stickerListHolder.setVisibility(View.VISIBLE);
            adjustStickerTagsHolderLayout();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releases the adapter's cursor when the loader is reset.
        stickersAdapter.swapCursor(null);
    }

    /**
     * Clearing the box afterwards runs getKeywordList with empty text, which hides the suggestion
     * strip. Stickers whose id is not -1 are also stored in the recent stickers.
     */
    final void onSingleClick(Sticker sticker) {
        MessageSender.sendStickerMessage(sticker);
        Bus.getInstance().post(new ScrollDownEvent());
        ((FenraNorApplication) getActivity().getApplication()).onMessageSendStickers(sticker.id);
        chatMessageEditText.setText("");
        chatMessageEditText.setSelection(0);
        if (sticker.id != -1) {
            ContentValues contentValues = new StickerCursorHelper().setValues(getActivity(), sticker);
            getActivity().getContentResolver().insert(DataContract.getContentUri("recentSticker"), contentValues);
        }
    }

    /**
     * The height follows the message box. For example, a 120 px edit text plus a 16 px top margin
     * gives 136 px, and an open menu adds the fab bottom margin on top of that.
     */
    private void adjustStickerTagsHolderLayout() {
        stickerListHolder.changeBackgroundColor(getActivity(), 19);
        FrameLayout.LayoutParams stickerParams = (FrameLayout.LayoutParams) stickerListHolder.getLayoutParams();
        stickerParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        stickerParams.height = chatMessageEditText.getMeasuredHeight() + getContext().getResources().getDimensionPixelSize(R.dimen.ch_message_box_edittext_margin_top);
        if (chatMenu.getVisibility() == View.VISIBLE) {
            stickerParams.height += getContext().getResources().getDimensionPixelSize(R.dimen.ch_options_fab_margin_bottom);
        }
        stickerListHolder.setLayoutParams(stickerParams);
    }

    /**
     * Undoes what was registered in onCreate and onViewCreated: the loader, the list and toolbar
     * listeners, the conversation link and the bus subscription.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        recordOverlayDialog = null;
        loaderManager.destroyLoader(STICKERS_LOADER);
        chatConversationList.removeOnScrollListener(chatOnScrollListener);
        bottomToolbarContainer.removeOnLayoutChangeListener(this);
        ChatConversation.getInstance().detach();
        Bus.getInstance().unregister(this);
    }

    @Subscribe
    public void onPermissionGranted(PermissionGrantedEvent event) {
        // Each request code replays the action that asked for it: 11 the mic toggle, 12 the photo
        // capture, 13 the video capture, 14 the record hold, 15 the photo pick and 16 the video
        // pick.
        switch (event.requestCode) {
            case 12:
                capturePhoto();
                break;
            case 13:
                captureVideo();
                break;
            case 11:
                toggleMicButton();
                break;
            case 14:
                customTouchListener.onHold();
                break;
            case 15:
               choosePhoto();
                break;
            case 16:
                chooseVideo();
                break;
        }
    }

    /**
     * Implemented in setupRecordingAudioViewListener and handed to ChatActivity, which calls
     * onHideView to take the fragment out of recording mode.
     */
    public interface OnRecordingAudioViewListener {
        void onHideView();
    }
}
