package fram.drm.byzr.com.douruimi.callback.impl;

import fram.drm.byzr.com.douruimi.callback.ConfirmCallback;

/**
 * Subclasses implement only onConfirm; onCancel does nothing.
 */
public abstract class SimpleConfirmCallback implements ConfirmCallback
{
    @Override
    public void onCancel()
    {

    }
}
