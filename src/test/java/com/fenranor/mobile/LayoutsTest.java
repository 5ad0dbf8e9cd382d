package com.fenranor.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import butterknife.ButterKnife;

/**
 * Inflates every layout under src/main/res/layout, then runs each shipped $$ViewBinder against
 * the layout its class inflates, so a missing id or a view of the wrong class fails here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

    /** Binder target (class name without package) to the layout that class inflates. */
    private static final String[][] BINDER_LAYOUTS = {
            {"LayerSyncSheet", "activity_home"},
            {"AccountSettingsActivity", "activity_account_settings"},
            {"BaseActivity", "activity_account_settings"},
            {"ChatOptionsActivity", "activity_chat_options"},
            {"CreateGroupActivity", "activity_create_group"},
            {"FenraNorHome", "activity_home"},
            {"FindFriendsActivity", "activity_find_friends"},
            {"GroupProfileActivity", "activity_group_profile"},
            {"ImageViewerActivity", "activity_image_viewer"},
            {"InviteActivity", "activity_invite"},
            {"RelatedAppActivity", "activity_related_app"},
            {"ShareChooseConversationActivity", "activity_share_conversation"},
            {"StickerCollectionDetailActivity", "activity_collection_detail"},
            {"ThemesActivity", "activity_themes"},
            {"VideoViewerActivity", "activity_video_viewer"},
            {"WebActivity", "activity_web"},
            {"WelcomeCreateProfileActivity", "activity_welcome_create_profile"},
            {"WelcomeCreateProfileAvatarActivity", "activity_welcome_create_profile_avatar"},
            {"ConversationAdapter$ContentViewHolder", "conversation_item"},
            {"PhoneContactsAdapter$ViewHolder", "item_list_contact_to_invite"},
            {"RelatedAppsAdapter$ViewHolder", "item_ecosystem_list"},
            {"StickersListAdapter$StickerViewHolder", "sticker_view_item"},
            {"AvatarPickerFragment", "fragment_avatar_picker"},
            {"ChatFragment", "fragment_chat"},
            {"ConversationsFragment", "fragment_conversation_list"},
            {"CreateGroupNameFragment", "fragment_create_group_name"},
            {"GroupProfileFragment", "fragment_group_profile"},
            {"InviteFromContactsFragment", "fragment_invite_from_contacts"},
            {"InviteViaUserIdFragment", "fragment_invite_via_user_id"},
            {"ParticipantPickerFragment", "fragment_participant_picker"},
            {"MediaInfoView", "view_media_info"},
            {"MessageAudioView", "view_message_audio"},
            {"MessageGroupChanged", "message_cell_group_changed"},
            {"MessageGroupHeaderView", "message_cell_group_header"},
            {"MessageImageView", "message_cell_image"},
            {"MessageLoadMessagesView", "view_load_messages"},
            {"MessageLocationView", "view_image"},
            {"MessageStatusView", "custom_message_status_layout"},
            {"MessageStickerView", "custom_sticker_message_layout"},
            {"MessageTempVideoView", "adapter_message_temp_video"},
            {"MessageTextView", "adapter_message_text"},
            {"MessageVideoView", "view_message_video"},
            {"StickerCollectionView", "row_sticker_collection_list_item"},
            {"ThemeView", "row_theme_list_item"},
            {"VideoPlaybackControllerView", "view_video_playback_controller"},
    };

    private final Context context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private View inflate(String layout) throws Exception {
        int id = R.layout.class.getField(layout).getInt(null);
        LinearLayout parent = new LinearLayout(context);
        LayoutInflater.from(context).inflate(id, parent, true);
        return parent;
    }

    @Test
    public void everyLayoutInflatesAndHoldsTheViewsItsBinderRequires() throws Exception {
        List<String> failures = new ArrayList<>();
        for (String file : new File("src/main/res/layout").list()) {
            String layout = file.substring(0, file.length() - ".xml".length());
            if (layout.equals("jet_8_webview_activity")) {
                continue; // its web view reads the started SDK's credentials when it is built
            }
            try {
                inflate(layout);
            } catch (Throwable e) {
                failures.add(layout + ": " + rootCause(e));
            }
        }

        Map<String, String> layoutOf = new HashMap<>();
        for (String[] pair : BINDER_LAYOUTS) {
            layoutOf.put(pair[0], pair[1]);
        }
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        TreeSet<String> binders = new TreeSet<>();
        collectBinders(new File("target/classes/com/fenranor/mobile"), "com.fenranor.mobile", binders);
        assertTrue("no binders found", binders.size() > 0);
        for (String binderName : binders) {
            String target = binderName.substring(0, binderName.length() - "$$ViewBinder".length());
            String layout = layoutOf.get(target.substring(target.lastIndexOf('.') + 1));
            if (layout == null) {
                failures.add(binderName + ": no layout listed");
                continue;
            }
            try {
                Object targetInstance = unsafe.getClass().getMethod("allocateInstance", Class.class)
                        .invoke(unsafe, Class.forName(target));
                @SuppressWarnings("unchecked")
                ButterKnife.ViewBinder<Object> binder =
                        (ButterKnife.ViewBinder<Object>) Class.forName(binderName).newInstance();
                binder.bind(ButterKnife.Finder.VIEW, targetInstance, inflate(layout));
            } catch (Throwable e) {
                failures.add(binderName + " in " + layout + ": " + rootCause(e));
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    private static Throwable rootCause(Throwable e) {
        while (e.getCause() != null && e.getCause() != e) {
            e = e.getCause();
        }
        return e;
    }

    private static void collectBinders(File dir, String pkg, TreeSet<String> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collectBinders(f, pkg + "." + f.getName(), out);
            } else if (f.getName().endsWith("$$ViewBinder.class")) {
                out.add(pkg + "." + f.getName().substring(0, f.getName().length() - ".class".length()));
            }
        }
    }
}
