/*
 * Keeps one process-wide set of reusable RectShape objects for sizing image message bubbles, plus
 * a cache of shapes keyed by message id. init must run before getInstance, which otherwise returns
 * null. Each create method resizes one shared shape of its kind and returns it. Every caller of a
 * kind therefore holds the same object and sees each later resize.
 */
package com.fenranor.mobile.utils;

import android.content.Context;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

import com.fenranor.mobile.ui.BubbleSizeHelper;

import java.util.HashMap;

public class MessageImageProportion {

    public static MessageImageProportion instance;

    /**
     * Fixed side length for the shapes not tied to the bubble: the long side of landscape and
     * portrait thumbnails, and both sides of getSquare.
     */
    private float minimunDimension = 200;
    private Shape viewSquare;

    private Shape viewPortraitRect;

    private Shape viewLandscapeRect;

    private Shape portraitRect;

    private Shape landscapeRect;

    private Shape square;

    private HashMap<String, Shape> messageViewShapes;

    private int chatViewMaxWidth;
    private int chatViewMaxHeight;

    /**
     * Bubble bounds are read only here, so viewSquare keeps the size from construction even if the
     * bubble size later changes.
     */
    private MessageImageProportion(Context context) {
        this.chatViewMaxWidth = BubbleSizeHelper.getBubbleWidth(context);
        this.chatViewMaxHeight = BubbleSizeHelper.getBubbleHeight(context);

        this.createViewSquare();

        this.viewPortraitRect = new RectShape();
        this.viewLandscapeRect = new RectShape();

        this.portraitRect = new RectShape();
        this.landscapeRect = new RectShape();

        this.square = new RectShape();

        this.messageViewShapes = new HashMap<>();
    }

    /**
     * Only the first call builds the instance; later calls are ignored, whatever context they
     * pass.
     */
    public static void init(Context context) {
        if(instance == null) {
            instance = new MessageImageProportion(context.getApplicationContext());
        }
    }

    public static MessageImageProportion getInstance() {
        return instance;
    }

    /**
     * Keeps width at 200 and scales height by the aspect ratio, so 400x300 gives 200x150. A width
     * of 0 gives an infinite or NaN height, because float division does not throw.
     */
    public Shape createLandscapeRect(float width, float height) {

        float landscapeWidth = minimunDimension;
        float landscapeHeight = minimunDimension * (height / width);

        landscapeRect.resize(landscapeWidth, landscapeHeight);

        return landscapeRect;
    }

    /**
     * Mirrors createLandscapeRect with height fixed at 200, so 300x400 gives 150x200.
     */
    public Shape createPortraitRect(float width, float height) {

        float portraitWidth = minimunDimension * (width / height);
        float portraitHeight = minimunDimension;

        portraitRect.resize(portraitWidth, portraitHeight);

        return portraitRect;
    }

    /**
     * Uses the full bubble width and multiplies the bubble height by ratio, so a 600x300 bubble
     * with ratio 0.5 gives 600x150.
     */
    public Shape createViewLandscapeRect(float ratio) {
        float width = chatViewMaxWidth;
        float height = chatViewMaxHeight * ratio;
        viewLandscapeRect.resize(width, height);
        return viewLandscapeRect;
    }

    public Shape createViewPortraitRect(float ratio) {
        float width = chatViewMaxWidth * ratio;
        float height = chatViewMaxHeight;
        viewPortraitRect.resize(width, height);
        return viewPortraitRect;
    }

    private void createViewSquare() {
        this.viewSquare = new RectShape();

        float width = chatViewMaxWidth;
        float height = chatViewMaxHeight;

        this.viewSquare.resize(width, height);
    }

    public Shape getViewSquare() {
        return this.viewSquare;
    }

    public Shape getViewPortraitRect() {
        return this.viewPortraitRect;
    }

    public Shape getViewLandscapeRect() {
        return this.viewLandscapeRect;
    }

    public Shape getPortraitRect() {
        return this.portraitRect;
    }

    public Shape getLandscapeRect() {
        return this.landscapeRect;
    }

    /**
     * Resized on every call, so it is back to 200x200 even if a caller resized the returned shape.
     */
    public Shape getSquare() {
        this.square.resize(minimunDimension, minimunDimension);
        return this.square;
    }

    public void addMessageViewShape(String id, Shape shape) {
        this.messageViewShapes.put(id, shape);
    }

    public boolean isKeyAdded(String id) {
        return  (this.messageViewShapes.containsKey(id));
    }

    public Shape getMessageViewShape(String id) {
        return this.messageViewShapes.get(id);
    }

    public void clearMessageViewShapes() {
        this.messageViewShapes.clear();
    }



}
