/*
 * Gates PersonalDataActivity's photo-source action behind the camera and read-storage permissions.
 * requestWithPermission runs the action at once when both are held. Otherwise it parks a pending
 * request in a static field and asks the system using request code 5. The activity must forward
 * its permission result to onRequestPermissionsResult, which runs the parked action only if the
 * grants verify and then clears it.
 */
package fram.drm.byzr.com.douruimi.activity.credit;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;

final class PersonalDataPermissions {

    private static final String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};

    static void requestWithPermission(PersonalDataActivity target, final int requestCode) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.onPhotoSourceSelected(requestCode);
        } else {
            // Remember the call so it can run once the permissions are granted
            pendingRequest = new PersonalDataRequest(target,requestCode);
            // Code 5 is what onRequestPermissionsResult matches; the caller's requestCode travels
            // inside the pending request instead.
            ActivityCompat.requestPermissions(target, PERMISSIONS, 5);
        }
    }

    static void onRequestPermissionsResult(PersonalDataActivity target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case 5:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.proceed();
                    }
                }
                // Cleared on denial as well, so a later grant cannot replay a stale request.
                pendingRequest = null;
                break;
            default:
                break;
        }
    }

    /**
     * Holds at most one pending request; a second call before the result arrives replaces the
     * first.
     */
    private static permissions.dispatcher.PermissionRequest pendingRequest;

    private static final class PersonalDataRequest implements permissions.dispatcher.PermissionRequest {
        private final WeakReference<PersonalDataActivity> activityRef;
        private final int requestCode;

        private PersonalDataRequest(PersonalDataActivity activity,int requestCode) {
            // The weak reference keeps the static field from holding the activity alive; proceed
            // then does nothing once it has been collected.
            this.activityRef = new WeakReference<PersonalDataActivity>(activity);
            this.requestCode = requestCode;

        }

        @Override
        public void proceed() {
            PersonalDataActivity activity = activityRef.get();
            if (activity == null) return;
            activity.onPhotoSourceSelected(requestCode);
        }
    }
}
