/*
 * Shows the loading footer as a group of flickering bubbles. The constructor colours every bubble
 * once, and bind, run each time the footer is bound, starts a fresh flicker animation on each
 * bubble.
 */
package com.fenranor.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenranor.mobile.R;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.pkmmte.circularimageview.CircularImageView;

import java.util.Random;

class ConversationAdapter$LoadingViewHolder extends RecyclerView.ViewHolder{

    private ViewGroup bubbles;
    final ConversationAdapter adapter;
    private Random rnd;

    public ConversationAdapter$LoadingViewHolder(ConversationAdapter adapter, View root){
        super(root);
        rnd = new Random();
        this.adapter = adapter;
        bubbles = (ViewGroup) root.findViewById(R.id.chat_bubbles);
        // Every child of the bubble group must be a CircularImageView, or the cast below fails.
        for(int i=0; i<bubbles.getChildCount(); i++){
            ((CircularImageView)bubbles.getChildAt(i)).setCircleColor(CHHColorManager.obtainColor(root.getContext(), 6));
        }
    }

    public void bind(){
        for(int i=0; i<bubbles.getChildCount(); i++){
            Animation a = AnimationUtils.loadAnimation(bubbles.getContext(), R.anim.bubbles_flicking);
            // A random delay of 0 to 499 ms per bubble makes the bubbles start out of step instead
            // of flickering together.
            a.setStartOffset(rnd.nextInt(500));
            View childAt = bubbles.getChildAt(i);
            childAt.startAnimation(a);
        }
    }
}
