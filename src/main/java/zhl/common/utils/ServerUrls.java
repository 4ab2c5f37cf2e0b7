package zhl.common.utils;

/**
 * The server addresses. They all come from the "app.server.url" setting, so the program talks
 * only to the server that the setting names.
 */
public class ServerUrls {

    public static String getBaseUrl() {
        String url = System.getProperty("app.server.url");
        if (url == null) {
            throw new IllegalStateException("app.server.url is not set");
        }
        return url;
    }

    public static String getWebBaseUrl() {
        return getBaseUrl();
    }

    public static String getWebHost() {
        return getBaseUrl();
    }

    public static String getSensorsServerUrl() {
        return getBaseUrl() + "/sa";
    }
}
