package server;

/**
 * Part of the backend replacement for tests and the start command: a stand-in for the real
 * backend, which cannot be had here.
 * Orders: orders, payment, refunds, comments, records, image upload.
 * Routes are registered in the constructor: server.route("GET", "api/...", this::handler).
 */
class OrderApi {

    private final BackendServer server;
    private final Store store;

    OrderApi(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }
}
