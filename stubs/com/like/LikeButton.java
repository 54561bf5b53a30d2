/*
 * Stand-in for the like-button library, which no registry serves: a star that a tap toggles,
 * telling its OnLikeListener; setLiked sets the state without telling. Liked shows orange,
 * not liked grey.
 */
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LikeButton extends View implements View.OnClickListener {

    private static final int COLOR_LIKED = 0xFFF5A623;
    private static final int COLOR_NOT_LIKED = 0xFFBDBDBD;

    private boolean liked;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setLiked(false);
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        setBackgroundColor(liked ? COLOR_LIKED : COLOR_NOT_LIKED);
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    @Override
    public void onClick(View view) {
        setLiked(!liked);
        if (onLikeListener != null) {
            if (liked) {
                onLikeListener.liked(this);
            } else {
                onLikeListener.unLiked(this);
            }
        }
    }
}
