package server;

/**
 * Part of the backend replacement for tests and the start command: a stand-in for the real
 * backend, which cannot be had here.
 * Credit: wallet, withdrawal, bean credit.
 * Routes are registered in the constructor: server.route("GET", "api/...", this::handler).
 */
class CreditApi {

    private final BackendServer server;
    private final Store store;

    CreditApi(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }
}
