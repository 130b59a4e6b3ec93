package server;

/**
 * Part of the backend replacement for tests and the start command: a stand-in for the real
 * backend, which cannot be had here.
 * Home: banners, news, deposits/discounts, recommended goods, app version, messages.
 * Routes are registered in the constructor: server.route("GET", "api/...", this::handler).
 */
class HomeApi {

    private final BackendServer server;
    private final Store store;

    HomeApi(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }
}
