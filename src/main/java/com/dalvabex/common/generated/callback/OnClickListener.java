/*
 * Forwards Android view clicks to one Listener, tagging each with the integer id fixed at
 * construction so a shared listener can tell sources apart.
 */
package com.dalvabex.common.generated.callback;

// callbacks for event handling
// click listeners
public final class OnClickListener implements android.view.View.OnClickListener{

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, android.view.View view);
    }
    final Listener mListener;
    /**
     * Set once per instance and passed unchanged on every click.
     */
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
      this.mListener = listener;
      this.mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View view) {
         this.mListener._internalCallbackOnClick(mSourceId, view);
    }
}
