package server;

/**
 * Part of the backend replacement for tests and the start command: a stand-in for the real
 * backend, which cannot be had here.
 * Shop: goods, categories, cart, order confirmation, coupons, addresses, areas.
 * Routes are registered in the constructor: server.route("GET", "api/...", this::handler).
 */
class ShopApi {

    private final BackendServer server;
    private final Store store;

    ShopApi(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }
}
