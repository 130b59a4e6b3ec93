package fram.drm.byzr.com.douruimi.callback;

/**
 * The two buttons of a confirm dialog. SimpleConfirmCallback makes onCancel a no-op.
 */
public interface ConfirmCallback
{
    void onCancel();

    void onConfirm();
}
