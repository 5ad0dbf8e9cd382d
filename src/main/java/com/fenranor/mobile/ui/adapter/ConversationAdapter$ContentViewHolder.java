/*
 * Holds and fills one conversation row. The adapter creates it with an inflated row view, and the
 * constructor wires the annotated fields through ButterKnife, gives the root a state-dependent
 * background and colours the avatar circle once. On every rebind, bind rewrites all seven views
 * from the conversation: avatar or initials, last message and time, unread count, name, selection
 * flag and status. Because of that, nothing from a previously bound conversation is left in a
 * recycled row.
 */
package com.fenranor.mobile.ui.adapter;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.conversation.LayerConversation;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.fenranor.mobile.ui.view.CHHTextView;
import com.pkmmte.circularimageview.CircularImageView;

class ConversationAdapter$ContentViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.textViewName) CHHTextView conversationName;
    @Bind(R.id.textViewLastMessage) CHHTextView conversationLastMessage;
    @Bind(R.id.textViewTimeStamp) CHHTextView conversationLastTimeStamp;
    @Bind(R.id.conversationAvatar) CircularImageView conversationAvatar;
    @Bind(R.id.textViewAvatarInitials) CHHTextView conversationInitials;
    @Bind(R.id.textViewUnreadMsgCount) CHHTextView unreadMessagesCount;
    @Bind(R.id.conversationStatus) ViewFlipper conversationStatus;

    View root;
    final ConversationAdapter adapter;

    public ConversationAdapter$ContentViewHolder(ConversationAdapter adapter, View root){
        super(root);
        this.adapter = adapter;
        // Must run before any annotated field is touched; until then every one of them is null.
        ButterKnife.bind(this, root);

        this.root = root;
        // A new selector is built for each row, so rows do not share background drawables with
        // each other.
        root.setBackground(generateCHHSelector(root.getContext()));

        // Set once here because bind never changes the circle colour.
        conversationAvatar.setCircleColor(CHHColorManager.obtainColor(adapter.context, 5));
    }

    public void bind(final Context context, final LayerConversation conversation){
        // avatar image, or initials when there is none
        bindAvatarAndInitials(context, conversation);

        bindLastMessageAndTimeStamp(conversation);

        // counts above 99 are shown as a placeholder text
        bindMessageCount(context, conversation);

        conversationName.setText(conversation.getConversationName());

        // Restores the highlight from the model flag, which toggleSelectionOnItem and
        // clearItemsOnSelectedList keep in step, so a recycled row shows its current
        // conversation's selection.
        root.setSelected(conversation.isSelected());
        // The status value is used directly as the flipper's child index, so it must lie between
        // zero and the child count minus one.
        conversationStatus.setDisplayedChild(conversation.getConversationStatus());
    }

    private void bindAvatarAndInitials(Context context, LayerConversation conversation){
        conversationInitials.setText(conversation.getConversationInitials());
        // A null or empty avatar string takes the initials branch; the image is cleared first so a
        // recycled row does not keep another conversation's picture.
        if(TextUtils.isEmpty(conversation.getConversationAvatar())){
            conversationInitials.setVisibility(View.VISIBLE);
            conversationAvatar.setImageBitmap(null);
            GlideManager.getInstance().clearView(conversationAvatar);
        }
        else{
            conversationInitials.setVisibility(View.INVISIBLE);
            GlideManager.getInstance().loadCircleImage(conversation.getConversationAvatar(),
                    conversationAvatar);
        }
    }

    private void bindLastMessageAndTimeStamp(LayerConversation conversation){
        conversationLastMessage.setText(conversation.getLastMessage());
        conversationLastTimeStamp.setText(conversation.getLastMessageTimeStamp());
    }

    private void bindMessageCount(Context context, LayerConversation conversation){
        // Example: 7 unread shows "7", 99 shows "99", 150 shows the bracket_plus string, and 0 or
        // a negative count sets empty text, which also wipes a value left from an earlier binding.
        if((conversation.getUnreadMessageCount() > 0) &&
           (conversation.getUnreadMessageCount() <= 99)){
            unreadMessagesCount.setText(String.valueOf(conversation.getUnreadMessageCount()));
        }
        else if(conversation.getUnreadMessageCount() > 99){
            unreadMessagesCount.setText(context.getResources().getString(R.string.bracket_plus));
        }
        else{
            unreadMessagesCount.setText("");
        }
    }

    /**
     * StateListDrawable draws the first entry whose states all match, so a row that is both
     * pressed and selected draws the pressed entry. One pressed drawable instance serves the
     * pressed, focused and selected entries.
     */
    private StateListDrawable generateCHHSelector(Context context) {
        //normal drawable
        int mNormalColor = CHHColorManager.obtainColor(context, 8);
        ShapeDrawable mNormalDrawable = new ShapeDrawable(new RectShape());
        mNormalDrawable.getPaint().setColor(mNormalColor);

        //pressed drawable
        int mPressedColor = CHHColorManager.obtainColor(context, 9);
        ShapeDrawable mPressedDrawable = new ShapeDrawable(new RectShape());
        mPressedDrawable.getPaint().setColor(mPressedColor);

        //transparent drawable
        int mTransparentColor = context.getResources().getColor(android.R.color.transparent);
        ShapeDrawable mTransparentDrawable = new ShapeDrawable(new RectShape());
        mTransparentDrawable.getPaint().setColor(mTransparentColor);

        StateListDrawable res = new StateListDrawable();
        res.addState(new int[]{android.R.attr.state_pressed}, mPressedDrawable);
        res.addState(new int[]{android.R.attr.state_focused}, mPressedDrawable);
        res.addState(new int[]{android.R.attr.stateNotNeeded}, mTransparentDrawable);
        res.addState(new int[]{android.R.attr.state_selected}, mPressedDrawable);
        return res;
    }
}
