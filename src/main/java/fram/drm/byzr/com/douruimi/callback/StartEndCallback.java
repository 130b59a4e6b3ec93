package fram.drm.byzr.com.douruimi.callback;

/**
 * A pair of hooks around an operation. SimpleStartEndCallback makes onStart a no-op.
 */
public interface StartEndCallback
{
    void onStart();

    void onEnd();
}
