/*
 * Shows the view from a subclass's createView in a borderless PopupWindow. The popup is anchored
 * to an empty container added to the activity's content. createView is called from this
 * constructor, so subclasses must build their view without relying on their own constructor having
 * run. show and dismiss post to the UI thread, so they can be called from any thread.
 */
package com.lorbebex.minigames.slippuzzle.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public abstract class PopupAdPresenter extends AdPresenter {
    private PopupWindow popup;
    private LinearLayout container;

    protected PopupAdPresenter(Activity activity) {
        super(activity);

        final View view = createView();
        popup = new PopupWindow(activity);
        // The view is not laid out yet, so both sizes are 0. The WRAP_CONTENT mode set next
        // replaces them.
        popup.setWidth(view.getWidth());
        popup.setHeight(view.getHeight());
        popup.setClippingEnabled(false);
        popup.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        popup.setBackgroundDrawable(null);
        popup.setContentView(view);

        // An empty layout added to the activity only so that showAtLocation has a view in the
        // activity's window to anchor to.
        container = new LinearLayout(activity);
        activity.addContentView(container, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    protected abstract View createView();

    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Places the popup at the bottom of the window, 10 pixels above the bottom edge.
                popup.showAtLocation(container, Gravity.BOTTOM, 0, 10);
            }
        });
    }

    public void dismiss() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popup.dismiss();
            }
        });
    }
}
