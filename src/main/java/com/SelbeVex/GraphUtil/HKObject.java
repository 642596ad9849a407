package com.SelbeVex.GraphUtil;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Contract for drawable scene items that HKAnimation drives through position, size, alpha and
 * state accessors.
 */
public interface HKObject {
    /**
     * Returns the X position of the object 
     */
    float getposX();
    /**
     * Returns the Y position of the object
     */
    float getposY();
    /**
     * Return the sliding position that this element
     * has to have from bottom to top
     */
    float getSuelo();
    /**
     * Return the sliding position that this element
     * has to have from right to left
     */
    float getDerecha();
    /**
     * Returns the width of the object
     */
    float getAncho();
    /**
     * Returns the Height of the object
     */
    float getAlto();
    /**
     *
     * @param x
     */
    void setposX(float x);
    /**
     *
     * @param y
     */
    void setposY(float y);
    /**
     *
     * @param x
     * @param y
     */
    void setposXY(float x, float y);
    /**
     *
     * @param width
     */
    void setAncho(float width);
    /**
     *
     * @param height
     */
    void setAlto(float height);
    /**
     *
     * @param alpha
     */
    void setAlpha(int alpha);
    /**
     * Returns the alpha value of the object
     */
    int getAlpha();
    /**
     *
     * @param id
     */
    void setID(int id);
    /**
     * Returns true if the current object 
     * can be deleted from its ViewGraph
     */
    boolean isDeleteable();
    /**
     *
     * @param value
     */
    void SetDeleteable(boolean value);
    /**
     * Unique identifier for each HKObject
     */
    int getID();
    /**
     * Returns the animation of the current HKObject
     */
    HKAnimation getAnimation();
    /**
     *
     * @param a
     */
    HKAnimation setAnimation(HKAnimation a);
    /**
     *
     * @param state
     */
    void setHObjectState(int state);
    /**
     * returns the state of this HKObject
     */
    int getHObjectState();
    /**
     *
     * @param dx
     */
    void scrollXBy(float dx);
    /**
     *
     * @param dy
     */
    void scrollYBy(float dy);
    /**
     *
     * @param dx
     * @param dy
     */
    void scrollXYBy(float dx, float dy);
    /**
     * returns the value of the scroll in axis X.
     */
    float getScrollX();
    /**
     * returns the value of the scroll in axis Y.
     */
    float getScrollY();
    /**
     * returns the quantity that sliding center of the X-axis
     */
    float getCenterX();
    /**
     * returns the number that shifted on the Y-axis center
     */
    float getCenterY();
    /**
     * Returns the value that shifted the leftmost container of the HKObject
     */
    float getContainerLeft();
    /**
     * Returns the value that shifted the container right of the HKObject
     */
    float getContainerRight();
    /**
     * Returns the held value bottom container HKObject
     */
    float getContainerBottom();
    /**
     * Returns the value that shifted the top container of the HKObject
     */
    float getContainerTop();
    /**
     *
     * @param angle
     * @param px
     * @param py
     */
    void rotate(float angle, float px, float py);
    /**
     * This method is to be called on each step in the animation
     * @param dt is the current Engine delta value
     */
    void update(float dt);
    /**
     * The object is now drawing on the canvas passed by parameter
     * the object must be drawn at the position it has x, y
     * @param canvas
     */
    void draw(Canvas canvas);
    /**
     * Check there if the event has affected the current object
     * @param event that just happened
     * @return if handled properly
     */
    boolean updateTouchEvents(MotionEvent event);
    /**
     * Attaches this HKObject to the given HUiScreen
     * @param uiSize
     */
    void attachHUIScreenSize(HUiScreen uiSize);
    /**
     * Detaches this HKObject from its HUiScreen
     */
    void detachHUIScreenSize();
    /**
    * Returns true if this HKObject is in HUIScreen
    */
    boolean isAttached();
    /**
     * Return reference to my parent
     */
    HKObject getParent();
}
