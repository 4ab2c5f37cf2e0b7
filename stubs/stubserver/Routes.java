/*
 * Part of the server stand-in (see StubServer): the routes whose answers depend on what was
 * posted before. Each part of the program adds its own register call here.
 */
package stubserver;

final class Routes {
    private Routes() {
    }

    static void register(StubServer server) {
        ApiRoutes.register(server);
        LoginRoutes.register(server);
        ReaderRoutes.register(server);
        ScreenRoutes.register(server);
        EnglishStudyRoutes.register(server);
        ChineseMathRoutes.register(server);
        HomeRoutes.register(server);
        EnglishHomeRoutes.register(server);
    }
}
