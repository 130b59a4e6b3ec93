package fram.drm.byzr.com.douruimi.callback.impl;

import fram.drm.byzr.com.douruimi.callback.StartEndCallback;

/**
 * Subclasses implement only onEnd; onStart does nothing.
 */
public abstract class SimpleStartEndCallback implements StartEndCallback
{
    @Override
    public void onStart()
    {

    }
}
