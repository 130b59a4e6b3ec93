// Stand-in for permissions.dispatcher's GrantableRequest (not served for the support library): a
// held-back call, with its arguments, run by grant() once its permissions are granted.
package permissions.dispatcher;

public interface GrantableRequest {

    void grant();
}
