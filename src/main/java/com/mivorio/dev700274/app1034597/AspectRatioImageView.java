/*
 * Sizes an image view so its content keeps the drawable's width-to-height proportion. The
 * constructor reads styled attributes once into final fields: which sides to match, an optional
 * ancestor view id, and width and height ratios. onMeasure starts from the measure spec sizes
 * minus padding, and may shrink them to a fraction of a named ancestor's size. It then scales the
 * drawable's intrinsic size to fit and passes exact specs to ImageView's own measuring. With no
 * drawable, no match flag, or no positive intrinsic size, the incoming specs pass through
 * unchanged.
 */
package com.mivorio.dev700274.app1034597;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * ImageView class that ensures that the aspect (width/height ratio) of the drawable of the ImageView is respected.
 */
public class AspectRatioImageView extends ImageView {
    private final boolean matchWidth;
    private final boolean matchHeight;
    /**
     * The value -1 means no ancestor is configured; onMeasure also ignores the ancestor when both
     * ratios are 1.0.
     */
    private final int parentViewId;
    /**
     * These are fractions of the ancestor's width and height that cap the space available to the
     * drawable; both default to 1.0.
     */
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.AspectRatioImageView, defStyle, 0);

        final int matchStyle = a.getInt(R.styleable.AspectRatioImageView_aspectMatch, 0);
        // Bit 0x01 of aspectMatch turns on width matching and bit 0x02 height matching, so a value
        // of 3 sets both and the default 0 sets neither.
        matchWidth = (matchStyle & 0x01) == 0x01;
        matchHeight = (matchStyle & 0x02) == 0x02;

        parentViewId = a.getResourceId(R.styleable.AspectRatioImageView_parentViewId, -1);

        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int padWidth = getPaddingLeft() + getPaddingRight();
        int padHeight = getPaddingTop() + getPaddingBottom();

        // This is the space left for the drawable itself. It starts as the spec sizes and may be
        // lowered by the ancestor cap below.
        double drawableWidth = widthSize - padWidth;
        double drawableHeight = heightSize - padHeight;

        if (parentViewId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            // The optional parent id system
            // Go through the parents until we find the one with the configured id...
            // The window's root has a parent that is not a View, and the walk ends there.
            View parentView = getParent() instanceof View ? (View)getParent() : null;
            while (parentView != null)
            {
                // If it is the configured parent...
                if (parentView.getId() == parentViewId) {
                    // Get the parent's actual size
                    double parentDrawableWidth;
                    double parentDrawableHeight;
                    ViewGroup.LayoutParams parentLayoutParams = parentView.getLayoutParams();
                    if (parentLayoutParams != null) {
                        // A fixed positive layout width is preferred. MATCH_PARENT and
                        // WRAP_CONTENT are negative, so in those cases the ancestor's measured
                        // width from its last measure pass is used instead. For example, a 1000 px
                        // ancestor with widthRatio 0.5 and 20 px padding gives 480.
                        parentDrawableWidth = parentLayoutParams.width > 0 ? parentLayoutParams.width : parentView.getMeasuredWidth();
                        parentDrawableWidth = (parentDrawableWidth * widthRatio) - padWidth;

                        if (parentLayoutParams.height > 0) {
                            parentDrawableHeight = (parentLayoutParams.height * heightRatio) - padHeight;
                        } else {
                            parentDrawableHeight = (parentView.getMeasuredHeight() * heightRatio) - padHeight;
                        }

                        // A cap is applied only when it is positive and smaller than the current
                        // space, so the ancestor can shrink the drawable area but never enlarge
                        // it.
                        if (parentDrawableWidth > 0 && drawableWidth > parentDrawableWidth) {
                            drawableWidth = parentDrawableWidth;
                        }

                        if (parentDrawableHeight > 0 && drawableHeight > parentDrawableHeight) {
                            drawableHeight = parentDrawableHeight;
                        }
                    }

                    // The walk stops at the first ancestor with the id, even when that ancestor
                    // has no layout params.
                    break;
                }

                // Keep going
                parentView = parentView.getParent() instanceof View ? (View)parentView.getParent() : null;
            }
        }

        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (matchWidth && matchHeight) {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                double intrinsicHeight = drawable.getIntrinsicHeight();

                // Both sides are scaled by the smaller factor so the image fits inside the space.
                // For example, a 200x100 drawable in 300x300 gives factors 1.5 and 3, so 1.5 is
                // used and the view becomes 300x150 plus padding.
                if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                    double scaleWidth = Math.abs(drawableWidth / intrinsicWidth);
                    double scaleHeight = Math.abs(drawableHeight / intrinsicHeight);

                    double useScale = Math.min(scaleWidth, scaleHeight);

                    intrinsicWidth *= useScale;
                    intrinsicHeight *= useScale;

                    // Adding 0.5 rounds to the nearest pixel before truncation, and EXACTLY makes
                    // ImageView take these sizes as given.
                    super.onMeasure(
                        MeasureSpec.makeMeasureSpec((int)(intrinsicWidth + 0.5) + padWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int)(intrinsicHeight + 0.5) + padHeight, MeasureSpec.EXACTLY));
                }
                else {
                    // Fallback
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else if (matchWidth) {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                if (intrinsicWidth > 0) {
                    double intrinsicHeight = drawable.getIntrinsicHeight();

                    // The width spec is kept as passed and the height follows the proportion. For
                    // example, a 300 px width for a 200x100 drawable gives 150 px plus vertical
                    // padding.
                    super.onMeasure(
                            widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec((int)(((drawableWidth * intrinsicHeight) / intrinsicWidth) + 0.5) + padHeight, MeasureSpec.EXACTLY));
                }
                else {
                    // Fallback
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else if (matchHeight) {
                double intrinsicHeight = drawable.getIntrinsicHeight();
                if (intrinsicHeight > 0) {
                    double intrinsicWidth = drawable.getIntrinsicWidth();

                    // This mirrors the width case: the height spec stays and the width is derived
                    // from the available height.
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int)(((drawableHeight * intrinsicWidth) / intrinsicHeight) + 0.5) + padWidth, MeasureSpec.EXACTLY),
                            heightMeasureSpec);
                }
                else {
                    // Fallback
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else {
                // Fallback
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        else {
            // Fallback
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
