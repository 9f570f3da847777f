/*
 * Copies connection settings from the context's "connection" ConnectionConfig into a result row
 * and builds the server endpoint URL. applyProperties registers the row with MetadataRegistry and
 * copies each non-empty property under its row key. It fills user, password, database and version
 * only where the row lacks them, then sets authscheme to BASIC. buildEndpoint picks a URL builder
 * by the API property: Query, the default, goes to buildQueryUrl, and any other value gets an
 * HTTP-style URL built inline. Both builders add a scheme when the server has none and append a
 * database path unless only the base URL is requested.
 */
package EvriLor;

public class ConnectionProperties
{
    public ConnectionProperties(){
    }

    /**
     * The context must hold a ConnectionConfig under "connection". Throws when the scheme is Basic
     * and the row still lacks a user or password after filling.
     */
    public static void applyProperties(ResultContext context, ResultRow row) throws ProcessingException{
        ConnectionConfig connection = (ConnectionConfig)context.getObject("connection");
        MetadataRegistry.register(row, connection);
        // api keeps "Query" unless the API property is non-empty, and it picks the Port branch
        // below.
        String api = "Query";
        // Each of these keys is written only when its property is non-empty, so an unset property
        // leaves the row without that key rather than with a default.
        if(!ConfigUtils.isNullOrEmpty(connection.getProperty("API"))){
            api = ConfigUtils.defaultIfEmpty(connection.getProperty("API"), "Query");
            row.put("API", api);
        }
        if(!ConfigUtils.isNullOrEmpty(connection.getProperty("Server"))){
            row.put("Server", ConfigUtils.defaultIfEmpty(connection.getProperty("Server"), "127.0.0.1"));
        }
        if(!ConfigUtils.isNullOrEmpty(connection.getProperty("Port"))){
            if(ConfigUtils.equalsIgnoreCase(api, "HTTP")){
                row.put("Port", ConfigUtils.defaultIfEmpty(connection.getProperty("Port"), "7474"));
            }
            else{
                row.put("Port", ConfigUtils.defaultIfEmpty(connection.getProperty("Port"), "443"));
            }
        }
        if(!ConfigUtils.isNullOrEmpty(connection.getProperty("QueryPassthrough"))){
            row.put("querypassthrough", ConfigUtils.defaultIfEmpty(connection.getProperty("QueryPassthrough"), "false"));
        }
        if(!ConfigUtils.isNullOrEmpty(connection.getProperty("RowScanDepth"))){
            row.put("rowscandepth", ConfigUtils.defaultIfEmpty(connection.getProperty("RowScanDepth"), "100"));
        }
        // An empty AuthScheme counts as Basic, so a connection with no scheme set still needs
        // credentials.
        String authScheme = ConfigUtils.defaultIfEmpty(connection.getProperty("AuthScheme"), "Basic");
        if(ConfigUtils.equalsIgnoreCase(authScheme, "Basic")){
            // Values already in the row win; the connection only fills gaps.
            if(ConfigUtils.isNullOrEmpty(row.get("user")) && !ConfigUtils.isNullOrEmpty(connection.getProperty("User"))){
                row.put("user", connection.getProperty("User"));
            }
            if(ConfigUtils.isNullOrEmpty(row.get("password")) && !ConfigUtils.isNullOrEmpty(connection.getProperty("Password"))){
                row.put("password", connection.getProperty("Password"));
            }
            // Checked after both fills. For example, a row holding only "user" and a connection
            // holding only Password passes, but if neither source has a password, error 327683 is
            // thrown.
            if(ConfigUtils.isNullOrEmpty(row.get("user")) || ConfigUtils.isNullOrEmpty(row.get("password"))){
                throw ExceptionFactory.create(new ErrorDetail(ErrorCategory.DATA_SOURCE, 327683, "The 'User' and 'Password' properties are required when AuthScheme=Basic."));
            }
        }
        if(ConfigUtils.isNullOrEmpty(row.get("database")) && !ConfigUtils.isNullOrEmpty(connection.getProperty("Database"))){
            row.put("database", connection.getProperty("Database"));
        }
        if(!ConfigUtils.isNullOrEmpty(connection.getProperty("NodeFilter"))){
            row.put("nodefilter", connection.getProperty("nodefilter"));
        }
        if(!ConfigUtils.isNullOrEmpty(connection.getProperty("RelationshipSourceFilter"))){
            row.put("relationshipsourcefilter", connection.getProperty("RelationshipSourceFilter"));
        }
        if(!ConfigUtils.isNullOrEmpty(connection.getProperty("RelationshipTypeFilter"))){
            row.put("relationshiptypefilter", connection.getProperty("RelationshipTypeFilter"));
        }
        if(!ConfigUtils.isNullOrEmpty(connection.getProperty("RelationshipDestinationFilter"))){
            row.put("relationshipdestinationfilter", connection.getProperty("RelationshipDestinationFilter"));
        }
        // A non-empty _neoversion always sets "version", even over a value already in the row.
        // Version is used only when the row has no version yet.
        String versionNumber = null;
        if(!ConfigUtils.isNullOrEmpty(connection.getProperty("_neoversion"))){
            versionNumber = connection.getProperty("_neoversion");
        }
        else
        if(ConfigUtils.isNullOrEmpty(row.get("version")) && !ConfigUtils.isNullOrEmpty(connection.getProperty("Version"))){
            versionNumber = connection.getProperty("Version");
        }
        if(!ConfigUtils.isNullOrEmpty(versionNumber)){
            row.put("version", versionNumber);
        }
        // Set whatever AuthScheme says, once the Basic check above has passed.
        row.put("authscheme", "BASIC");
    }

    /**
     * baseUrlOnly returns just scheme, host and port. Otherwise the transaction-commit path for
     * the database is added, ending in a slash.
     */
    public static String buildEndpoint(ResultContext context, Boolean baseUrlOnly) throws ProcessingException{
        ConnectionConfig connection = (ConnectionConfig)context.getObject("connection");
        String api = ConfigUtils.defaultIfEmpty(connection.getProperty("API"), "Query");
        if(ConfigUtils.equalsIgnoreCase(api, "Query")){
            return buildQueryUrl(context, baseUrlOnly);
        }
        String server = ConfigUtils.defaultIfEmpty(connection.getProperty("Server"), "127.0.0.1");
        if(ConfigUtils.isNullOrEmpty(server)){
            throw ResponseErrorFactory.create(ErrorCategory.DATA_SOURCE, 327683, "Following connection property is required to create connection: {0}.", "Server");
        }
        String port = ConfigUtils.defaultIfEmpty(connection.getProperty("Port"), "7474");
        String database = ConfigUtils.defaultIfEmpty(connection.getProperty("Database"), "");
        if(!server.startsWith("http:") && !server.startsWith("https:")){
            server = "http://" + server;
        }
        // One trailing slash is trimmed so the ":" port suffix joins the host directly.
        if(server.endsWith("/")){
            server = server.substring(0, server.length() - 1);
        }
        String url = server + ":" + port + "/";
        if(baseUrlOnly.booleanValue()){
            return url;
        }
        url = url + ConfigUtils.format("db/{0}/tx/commit", database) + "/";
        return url;
    }

    /**
     * The port decides both the scheme added and whether it is written. 443 gives https with no
     * port shown; any other port gives http plus ":port".
     */
    public static String buildQueryUrl(ResultContext context, Boolean baseUrlOnly) throws ProcessingException{
        ConnectionConfig connection = (ConnectionConfig)context.getObject("connection");
        String server = ConfigUtils.defaultIfEmpty(connection.getProperty("Server"), "127.0.0.1");
        int port = ConfigUtils.toInt(connection.getProperty("Port"), 443);
        if(ConfigUtils.isNullOrEmpty(server)){
            throw ResponseErrorFactory.create(ErrorCategory.DATA_SOURCE, 327683, "Following connection property is required to create connection: {0}.", "Server");
        }
        String database = ConfigUtils.defaultIfEmpty(connection.getProperty("Database"), "");
        if(!server.startsWith("http:") && !server.startsWith("https:")){
            server = (port == 443 ? "https://" : "http://") + server;
        }
        if(server.endsWith("/")){
            server = server.substring(0, server.length() - 1);
        }
        if(port != 443){
            server = server + ":" + port;
        }
        String url = server + "/";
        if(baseUrlOnly.booleanValue()){
            return url;
        }
        url = url + ConfigUtils.format("db/{0}/query/v2", database);
        return url;
    }
}
