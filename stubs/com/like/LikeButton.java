// Stand-in for the like-button library's heart view, which no registry serves: a tap toggles the
// state, shows the matching drawable (a red or grey square until others are set) and tells the listener.
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LikeButton extends ImageView {
    private boolean liked;
    private Drawable likeDrawable = new ColorDrawable(Color.RED), unlikeDrawable = new ColorDrawable(Color.LTGRAY);
    private OnLikeListener listener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLiked(false);
        // A tap here only swaps the drawable and calls the listener, unlike the library's button,
        // which also plays its burst animation.
        setOnClickListener(v -> {
            setLiked(!liked);
            if (listener == null) return;
            if (liked) listener.liked(this);
            else listener.unLiked(this);
        });
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        setImageDrawable(liked ? likeDrawable : unlikeDrawable);
    }

    public void setLikeDrawable(Drawable drawable) {
        likeDrawable = drawable;
        setLiked(liked);
    }

    public void setUnlikeDrawable(Drawable drawable) {
        unlikeDrawable = drawable;
        setLiked(liked);
    }

    public void setIconSizeDp(int dp) {
        getLayoutParams().width = getLayoutParams().height = Math.round(dp * getResources().getDisplayMetrics().density);
        requestLayout();
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }
}
