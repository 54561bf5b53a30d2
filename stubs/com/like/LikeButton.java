/*
 * Stand-in for the like-button library, which no registry serves: a star that a tap toggles,
 * telling its OnLikeListener; setLiked sets the state without telling. It shows a dark star sign,
 * on orange when liked and on grey when not.
 */
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class LikeButton extends TextView implements View.OnClickListener {

    private static final int COLOR_LIKED = 0xFFF5A623;
    private static final int COLOR_NOT_LIKED = 0xFFBDBDBD;

    private boolean liked;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setText("\u2605");
        setTextColor(0xFF212121);
        setTextSize(20);
        setGravity(Gravity.CENTER);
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
