/*
 * Event wrapper that carries a UserInfoBean reference, stored as given, in a public field for
 * subscribers.
 */
package fram.drm.byzr.com.douruimi.model.eventbus;

import fram.drm.byzr.com.douruimi.model.UserInfoBean;

public class UserInfoRefreshBusType {

    public UserInfoRefreshBusType(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfoBean userInfo;
}
