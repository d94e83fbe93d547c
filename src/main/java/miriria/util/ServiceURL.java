/*
 * Builds the base URLs for the local REST API and the remote activation service from host and port
 * fields.
 */
package miriria.util;

public class ServiceURL
{
    public static   String IP = "192.168.1.160";
    public static final String PORT = "8751";

    /**
     * Fixed at class load, so later assignments to IP reach only the methods, which rebuild the
     * URL on each call. ACTIVATION_SERVICE_URL behaves the same way.
     */
    public static final String REST_SERVICE_URL = "http://" + IP + ":"+PORT+"/api/";
    public static String API_QUERY_SERVER()
    {
        return "http://" + IP + ":"+PORT+"/api/CollectorAPI";
    }

    public static String USER()
    {
        return "http://" + IP + ":"+PORT+"/api/Users";
    }
    public static String COLLECTION()
    {
        return "http://" + IP + ":"+PORT+"/api/Collection";
    }

    public static String RemoteServerIP = "203.0.113.10";
    public static final String RemoteServerPORT = "9191";
    public static final String ACTIVATION_SERVICE_URL = "http://" + RemoteServerIP + ":"+RemoteServerPORT+"/api/";
    public static String ActivationServer()
    {
        return "http://" + RemoteServerIP + ":"+RemoteServerPORT+"/api/MobAuth";
    }
}
