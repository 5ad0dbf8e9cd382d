/*
 * Sorts an image's width and height into one of five aspect-ratio buckets and scales each bucket
 * to the chat bubble size. get compares the image's width/height ratio with the two reference
 * ratios for its orientation. getWidth and getHeight then fit the bucket's nominal ratio inside
 * the bubble size from BubbleSizeHelper.
 */
package com.fenranor.mobile.utils;

import android.content.Context;

import com.fenranor.mobile.ui.BubbleSizeHelper;

public enum Orientation {
    PORTRAIT_STANDARD("Portrait-Standard", 3, 4),
    PORTRAIT_WIDE("Portrait-Wide", 9.5f, 16),
    LANDSCAPE_STANDARD("Landscape-Standard", 4, 3),
    LANDSCAPE_WIDE("Landscape-Wide", 16, 9),
    SQUARED("Square", 1, 1);

    private static final float PORTRAIT_4_3 = 0.75f;
    private static final float PORTRAIT_16_9 = 0.56f;
    private static final float LANDSCAPE_4_3 = 1.33f;
    private static final float LANDSCAPE_16_9 = 1.78f;

    private static final float[] landscapeRatios = {LANDSCAPE_4_3, LANDSCAPE_16_9};
    private static final float[] portraitRatios = {PORTRAIT_4_3, PORTRAIT_16_9};

    private final String tag;
    private final float originalWidth;
    private final float originalHeight;

    Orientation(String tag, float width, float height) {
        this.tag = tag;
        this.originalWidth = width;
        this.originalHeight = height;
    }
    /**
     * Buckets that are wide or square take the full bubble width; taller ones scale the bubble
     * height. For PORTRAIT_STANDARD with a bubble height of 400, that gives 400*3/4 = 300.
     */
    public int getWidth(Context context) {
        int bubbleHeight = BubbleSizeHelper.getBubbleHeight(context);
        return originalWidth >= originalHeight ? BubbleSizeHelper.getBubbleWidth(context) : (int) (bubbleHeight * originalWidth / originalHeight);
    }

    /**
     * Buckets that are tall or square take the full bubble height; wider ones scale the bubble
     * width. For LANDSCAPE_WIDE with a bubble width of 320, that gives 320*9/16 = 180.
     */
    public int getHeight(Context context) {
        int bubbleWidth = BubbleSizeHelper.getBubbleWidth(context);
        return originalWidth <= originalHeight ? BubbleSizeHelper.getBubbleHeight(context) : (int) (bubbleWidth * originalHeight / originalWidth);
    }

    public String getTag() {
        return tag;
    }

    public static Orientation get(int width, int height) {

        if(width > height) {
            float pickClosest = pickClosest(landscapeRatios, width, height);
            // The == comparison is exact because pickClosest returns one of the array's own
            // constants. For example, 1920x1080 has ratio 1.777, which is nearer 1.78 than 1.33
            // and gives LANDSCAPE_WIDE.
            return pickClosest == LANDSCAPE_4_3 ? LANDSCAPE_STANDARD : LANDSCAPE_WIDE;

        }else if(width < height) {
            float pickClosest = pickClosest(portraitRatios, width, height);
            return pickClosest == PORTRAIT_4_3 ? PORTRAIT_STANDARD : PORTRAIT_WIDE;

        }else {
            return SQUARED;
        }
    }

    /**
     * Returns the array entry nearest width/height. A tie keeps the earlier entry, because only a
     * strictly smaller distance replaces the current one.
     */
    private static float pickClosest(float[] arr, float width, float height) {
        float value = width /height;
        float smallestDistance = arr[0];
        float distance = Math.abs(smallestDistance - value);

        for (float anArr : arr) {
            float cDistance = Math.abs(anArr - value);
            if(distance>cDistance){
                smallestDistance = anArr;
                distance = cDistance;
            }
        }
        return smallestDistance;
    }
}
