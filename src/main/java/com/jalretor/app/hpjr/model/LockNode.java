/*
 * Holds one gesture-lock node: its bounds, its ImageView and an id, all fixed by the constructor.
 * Only the state changes afterwards, and its setter also swaps the view's background.
 */
package com.jalretor.app.hpjr.model;

import android.widget.ImageView;

import com.jalretor.app.hpjr.R;

/**
 * One of the nine gesture-lock nodes: its hit box, its image and its state (0 normal, 1 selected,
 * 2 error); the image follows the state.
 */
public class LockNode
{
    private int left, right, top, bottom, id;
    private ImageView view;
    private int state;

    /**
     * Arguments come in left, right, top, bottom order, not the left, top, right, bottom order of
     * Android's Rect.
     */
    public LockNode(int left, int right, int top, int bottom, ImageView view, int id)
    {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.view = view;
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    public int getLeft()
    {
        return left;
    }

    public int getRight()
    {
        return right;
    }

    public int getTop()
    {
        return top;
    }

    public int getBottom()
    {
        return bottom;
    }

    public float getCenterX()
    {
        // Dividing by 2f keeps the half pixel: left 0 and right 101 give 50.5.
        return (left + right) / 2f;
    }

    public float getCenterY()
    {
        return (top + bottom) / 2f;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
        // Any value other than 1 or 2 falls through to the normal drawable.
        if (state == 1)
        {
            view.setBackgroundResource(R.drawable.gesture_node_pressed);
        }
        else if (state == 2)
        {
            view.setBackgroundResource(R.drawable.gesture_node_wrong);
        }
        else
        {
            view.setBackgroundResource(R.drawable.gesture_node_normal);
        }
    }
}
