// Stand-in for permissions.dispatcher's PermissionRequest (not served for the support library):
// a call held back until its permissions are granted.
package permissions.dispatcher;

public interface PermissionRequest {

    void proceed();
}
