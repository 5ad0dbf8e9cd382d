/*
 * Positions and styles chat message views inside a RelativeLayout row. setBubble picks the
 * outgoing or incoming bubble drawable, padding and side, and the align helpers place views
 * against the parent, an avatar or a bubble. Margins come from getMessageLeftRighMargin, whose
 * value is cached in a static field shared by every caller. The align and status helpers replace
 * the view's layout params outright, so any rules set earlier on that view are lost. The status
 * helpers anchor by ID, so the anchor view needs an ID in the same RelativeLayout.
 */
package com.fenranor.mobile.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.contact.model.ContactType;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.fenranor.mobile.utils.CHHUtils;

public final class MessageViewHelper
{
    /**
     * Pixel margin cache; 0 means it has not yet been read from resources.
     */
    private static int msgLeftRightMargin = 0;

    public static void setBubble(Context c, View v, boolean sent)
    {
        // All bubble padding comes from this one dimension: for 8 px, an outgoing bubble gets left
        // 12, top 8, right 20 and bottom 12, and an incoming one mirrors this as 20, 8, 12, 12.
        int padding = c.getResources().getDimensionPixelSize(R.dimen.left_right_margin);
        if (sent)
        {
            v.setBackgroundResource(R.drawable.chat_bubble);
            v.setPadding(padding + 4, padding, 2 * padding + 4, padding + 4);

            // Params are rebuilt only when the view already has RelativeLayout params; otherwise
            // they stay as they are and only the background and padding change.
            if (v.getLayoutParams() instanceof RelativeLayout.LayoutParams)
            {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // The opposite side gets the wider margin from BubbleSizeHelper, which keeps the
                // bubble off the far edge of the row.
                params.leftMargin = BubbleSizeHelper.getChatMargin50DP(c);
                params.rightMargin = getMessageLeftRighMargin(c);

                v.setLayoutParams(params);
            }

            // Only outgoing bubbles are tinted, by multiplying with CHHColorManager's color for
            // index 9. The background is set first, so the filter lands on that new drawable.
            v.getBackground().setColorFilter(CHHColorManager.obtainColor(c, 9), PorterDuff.Mode.MULTIPLY);
        }
        else
        {
            v.setBackgroundResource(R.drawable.chat_bubble_incoming);
            v.setPadding(2 * padding + 4, padding, padding + 4, padding + 4);

            if (v.getLayoutParams() instanceof RelativeLayout.LayoutParams)
            {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                params.rightMargin = BubbleSizeHelper.getChatMargin50DP(c);

                // For ContactType.conversation the bubble takes a plain left margin. Other
                // conversation types place it right of the incoming status view, so that view must
                // exist in the same RelativeLayout.
                if (ChatConversation.getInstance().getType() == ContactType.conversation)
                {
                    params.leftMargin = getMessageLeftRighMargin(c);
                }
                else
                {
                    params.addRule(RelativeLayout.RIGHT_OF, R.id.item_chat_incoming_status);
                }

                v.setLayoutParams(params);
            }
        }
    }

    public static void setRightAlign(Context c, View v)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = getMessageLeftRighMargin(c);
        v.setLayoutParams(params);
    }

    public static void setRightAlign(Context c, View v, int parentId)
    {
        // parentId is passed as both the width and the height of the new params.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(parentId, parentId);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = getMessageLeftRighMargin(c);
        v.setLayoutParams(params);
    }

    public static void setLeftAlign(Context c, View v)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.leftMargin = getMessageLeftRighMargin(c);
        v.setLayoutParams(params);
    }

    public static void setRightOfAvatar(View v, View avatar)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // RIGHT_OF works by ID, so the avatar must have an ID and share the RelativeLayout with v.
        params.addRule(RelativeLayout.RIGHT_OF, avatar.getId());
        v.setLayoutParams(params);
    }

    public static void setRightOfAvatar(View v, View avatar, int size)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.RIGHT_OF, avatar.getId());
        v.setLayoutParams(params);
    }

    public static void setLeftAlign(Context c, View v, int parentId)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(parentId, parentId);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.leftMargin = getMessageLeftRighMargin(c);
        v.setLayoutParams(params);
    }

    public static void setStatusRightAlign(Context c, View v, View vToAlignWith)
    {
        // The view is full width, its right edge is lined up with the anchor's and it sits below
        // the anchor, then it is offset inward by the message margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_RIGHT, vToAlignWith.getId());
        params.addRule(RelativeLayout.BELOW, vToAlignWith.getId());
        params.rightMargin = getMessageLeftRighMargin(c);
        v.setLayoutParams(params);
    }

    public static void setStatusLeftAlign(Context c, View v, View vToAlignWith)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_LEFT, vToAlignWith.getId());
        params.addRule(RelativeLayout.BELOW, vToAlignWith.getId());
        params.leftMargin = getMessageLeftRighMargin(c);
        v.setLayoutParams(params);
    }

    /**
     * Returns the same drawables that setBubble applies, so a mask matches the bubble's shape for
     * the same sent flag.
     */
    public static int getMask(boolean sent)
    {
        return sent ? R.drawable.chat_bubble : R.drawable.chat_bubble_incoming;
    }

    public static boolean isMine(Context c, ChatMessage message)
    {
        // Loads the stored credentials on every call and compares their id with the sender by
        // equals, so a null sender gives false.
        return UserProfile.getInstance().loadCredentials(c).id.equals(message.sender);
    }

    public static int getGravity(boolean sent)
    {
        return sent ? Gravity.RIGHT : Gravity.LEFT;
    }

    public static void setGroupMessage(Context c, View view)
    {
        // Throws ClassCastException if the view is not a TextView.
        TextView textView = (TextView) view;
        // Text size is 12 scaled pixels and padding is 10 raw pixels, while the outer margins
        // below are converted from 15 and 5 dp.
        textView.setTextSize(12);
        textView.setPadding(10, 10, 10, 10);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        textView.setBackgroundResource(R.drawable.edit_text_outgoing);
        // SRC_IN recolors the drawable in the theme color while keeping its shape.
        textView.getBackground().setColorFilter(CHHColorManager.obtainColor(c, 8), PorterDuff.Mode.SRC_IN);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(CHHUtils.convertDipToPixel(c, 15), CHHUtils.convertDipToPixel(c, 5), CHHUtils.convertDipToPixel(c, 15), CHHUtils.convertDipToPixel(c, 5));

        textView.setLayoutParams(params);
    }

    // Looked up once and cached for later calls
    public static int getMessageLeftRighMargin(Context context)
    {
        // A dimension that resolves to 0 is read again on every call, because 0 also marks the
        // cache as empty. Otherwise the first caller's context sets the value for all later calls.
        if (msgLeftRightMargin == 0)
        {
            msgLeftRightMargin = context.getResources().getDimensionPixelSize(R.dimen.left_right_margin);
        }

        return msgLeftRightMargin;
    }

    private MessageViewHelper()
    {
    }
}
