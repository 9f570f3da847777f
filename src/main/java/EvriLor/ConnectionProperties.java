package EvriLor;

public class ConnectionProperties
{
    public ConnectionProperties(){
    }

    /**
     * Copies connection settings into the row. Each optional setting is copied only when it is
     * set, so unset settings add no key.
     */
    public static void applyProperties(ResultContext context, ResultRow row) throws ProcessingException{
        ConnectionInfo connection = (ConnectionInfo)context.getObject("connection");
        MetadataRegistry.register(row, connection);
        String api = "Query";
        // The API, "Query" unless set, decides the port fallback: 7474 for HTTP, 443 otherwise.
        if(!ConfigUtils.isEmpty(connection.get("API"))){
            api = ConfigUtils.orDefault(connection.get("API"), "Query");
            row.put("API", api);
        }
        if(!ConfigUtils.isEmpty(connection.get("Server"))){
            row.put("Server", ConfigUtils.orDefault(connection.get("Server"), "127.0.0.1"));
        }
        if(!ConfigUtils.isEmpty(connection.get("Port"))){
            if(ConfigUtils.equalsIgnoreCase(api, "HTTP")){
                row.put("Port", ConfigUtils.orDefault(connection.get("Port"), "7474"));
            }
            else{
                row.put("Port", ConfigUtils.orDefault(connection.get("Port"), "443"));
            }
        }
        if(!ConfigUtils.isEmpty(connection.get("QueryPassthrough"))){
            row.put("querypassthrough", ConfigUtils.orDefault(connection.get("QueryPassthrough"), "false"));
        }
        if(!ConfigUtils.isEmpty(connection.get("RowScanDepth"))){
            row.put("rowscandepth", ConfigUtils.orDefault(connection.get("RowScanDepth"), "100"));
        }
        // Basic is the default scheme. User and password already in the row take precedence over
        // the connection's. If either is still empty afterwards, error 327683 is thrown.
        String authScheme = ConfigUtils.orDefault(connection.get("AuthScheme"), "Basic");
        if(ConfigUtils.equalsIgnoreCase(authScheme, "Basic")){
            if(ConfigUtils.isEmpty(row.get("user")) && !ConfigUtils.isEmpty(connection.get("User"))){
                row.put("user", connection.get("User"));
            }
            if(ConfigUtils.isEmpty(row.get("password")) && !ConfigUtils.isEmpty(connection.get("Password"))){
                row.put("password", connection.get("Password"));
            }
            if(ConfigUtils.isEmpty(row.get("user")) || ConfigUtils.isEmpty(row.get("password"))){
                throw ExceptionFactory.create(new ErrorDetail(ErrorCategory.DATA_SOURCE, 327683, "The 'User' and 'Password' properties are required when AuthScheme=Basic."));
            }
        }
        if(ConfigUtils.isEmpty(row.get("database")) && !ConfigUtils.isEmpty(connection.get("Database"))){
            row.put("database", connection.get("Database"));
        }
        if(!ConfigUtils.isEmpty(connection.get("NodeFilter"))){
            row.put("nodefilter", connection.get("nodefilter"));
        }
        if(!ConfigUtils.isEmpty(connection.get("RelationshipSourceFilter"))){
            row.put("relationshipsourcefilter", connection.get("RelationshipSourceFilter"));
        }
        if(!ConfigUtils.isEmpty(connection.get("RelationshipTypeFilter"))){
            row.put("relationshiptypefilter", connection.get("RelationshipTypeFilter"));
        }
        if(!ConfigUtils.isEmpty(connection.get("RelationshipDestinationFilter"))){
            row.put("relationshipdestinationfilter", connection.get("RelationshipDestinationFilter"));
        }
        String versionNumber = null;
        // _neoversion overrides both an existing row version and the Version property. Version is
        // used only when the row has no version yet.
        if(!ConfigUtils.isEmpty(connection.get("_neoversion"))){
            versionNumber = connection.get("_neoversion");
        }
        else
        if(ConfigUtils.isEmpty(row.get("version")) && !ConfigUtils.isEmpty(connection.get("Version"))){
            versionNumber = connection.get("Version");
        }
        if(!ConfigUtils.isEmpty(versionNumber)){
            row.put("version", versionNumber);
        }
        // Always written as BASIC, whatever AuthScheme says.
        row.put("authscheme", "BASIC");
    }

    public static String buildEndpoint(ResultContext context, Boolean hasRequestType) throws ProcessingException{
        ConnectionSettings connection = (ConnectionSettings)context.getObject("connection");
        String authScheme = ConfigUtils.orDefault(connection.get("API"), "Query");
        if(ConfigUtils.equalsIgnoreCase(authScheme, "Query")){
            return buildQueryUrl(context, hasRequestType);
        }
        String server = ConfigUtils.orDefault(connection.get("Server"), "127.0.0.1");
        if(ConfigUtils.isEmpty(server)){
            throw ResponseErrorFactory.create(ErrorCategory.DATA_SOURCE, 327683, "Following connection property is required to create connection: {0}.", "Server");
        }
        String port = ConfigUtils.orDefault(connection.get("Port"), "7474");
        String database = ConfigUtils.orDefault(connection.get("Database"), "");
        if(!server.startsWith("http:") && !server.startsWith("https:")){
            server = "http://" + server;
        }
        if(server.endsWith("/")){
            server = server.substring(0, server.length() - 1);
        }
        String url = server + ":" + port + "/";
        // When true, only the base URL is returned, without a path.
        if(hasRequestType.booleanValue()){
            return url;
        }
        url = (new StringBuilder()).append(url).append(ConfigUtils.format("db/{0}/tx/commit", database)).append("/").toString();
        return url;
    }

    public static String buildQueryUrl(ResultContext context, Boolean hasRequestType) throws ProcessingException{
        ConnectionSettings connection = (ConnectionSettings)context.getObject("connection");
        String server = ConfigUtils.orDefault(connection.get("Server"), "127.0.0.1");
        int port = ConfigUtils.toInt(connection.get("Port"), 443);
        if(ConfigUtils.isEmpty(server)){
            throw ResponseErrorFactory.create(ErrorCategory.DATA_SOURCE, 327683, "Following connection property is required to create connection: {0}.", "Server");
        }
        String database = ConfigUtils.orDefault(connection.get("Database"), "");
        if(!server.startsWith("http:") && !server.startsWith("https:")){
            server = "http://" + server;
        }
        if(server.endsWith("/")){
            server = server.substring(0, server.length() - 1);
        }
        if(port != 443){
            server = server + ":" + port;
        }
        String url = server + "/";
        if(hasRequestType.booleanValue()){
            return url;
        }
        url = (new StringBuilder()).append(url).append(ConfigUtils.format("db/{0}/query/v2", database)).toString();
        return url;
    }
}
