/*
 * Stand-in for the like-button library, which no registry serves: called when a tap toggles a
 * LikeButton.
 */
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
