/*
 * Event wrapper that hands an OrderListBean to subscribers through a public field. The constructor
 * stores the reference exactly as given.
 */
package fram.drm.byzr.com.douruimi.model.eventbus;

import fram.drm.byzr.com.douruimi.model.OrderListBean;

public class OrderBeanEventBusType {

    public OrderBeanEventBusType(OrderListBean orderListBean) {
        this.orderListBean = orderListBean;
    }

    public OrderListBean orderListBean;
}
