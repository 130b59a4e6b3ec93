package server;

/**
 * Part of the backend replacement for tests and the start command: a stand-in for the real
 * backend, which cannot be had here.
 * Mine: profile changes, passwords, phone, complaints, messages, beans, sales, scans, mall settings.
 * Routes are registered in the constructor: server.route("GET", "api/...", this::handler).
 */
class MineApi {

    private final BackendServer server;
    private final Store store;

    MineApi(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }
}
