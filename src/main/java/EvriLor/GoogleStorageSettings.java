/*
 * Writes a GOOGLE_STORAGE settings section whose OAuth authorization and project id come from the
 * Compute Engine metadata server. configure writes the header, then runs MetadataCredentials.fetch
 * and writes what it collected. fetch makes three GET requests over one HttpConnection, changing
 * the shared options between calls: first the project id, then the service-account listing, then
 * that account's token as JSON. The getters return the fetched values only after fetch has run.
 */
package EvriLor;

class GoogleStorageSettings extends SubConnectorSettings {

    public GoogleStorageSettings(DriverConnection connection, String subconnector) throws Exception {
        super(connection, subconnector, SettingsType.STORAGE);
    }

    @Override
    protected void configure() throws Exception {

        writer.writeHeader("GOOGLE_STORAGE");
        MetadataCredentials credentials = new MetadataCredentials(config);
        credentials.fetch();
        writer.writeLine("OAuthAuthorization=" + credentials.getAuthorization());
        writer.writeLine("GoogleProjectId=" + credentials.getProjectId());
    }

    /**
     * Queries the Compute Engine metadata server for the project id and
     * an access token of the instance's service account.
     */
    class MetadataCredentials {

        private final DriverConnection config;
        private String tokenType;
        private int expiresIn;
        private String accessToken;
        private String projectId;
        private String serviceAccount;

        public MetadataCredentials(DriverConnection connection) {
            this.config = connection;
        }

        /**
         * Joins the token type and the token with one space, so a token type of Bearer and a token
         * abc give "Bearer abc"; before fetch both parts are null.
         */
        public String getAuthorization() {
            return tokenType + " " + accessToken;
        }

        public String getProjectId() {
            return projectId;
        }

        public void fetch() throws Exception {
            HttpOptions options = MetadataRegistry.createHttpOptions((EvalContext) config);
            // The metadata server expects this header on every request; it is set once on the
            // shared options, so all three requests carry it.
            options.setHeader("Metadata-Flavor", "Google");
            HttpConnection connection = new HttpConnection(options);
            // Determine the project identifier the compute node belongs to
            options.setUrl("http://metadata.google.internal/computeMetadata/v1/project/project-id");
            projectId = new HttpRequester().request(connection, "GET");
            // If several service accounts are listed, use the last one
            options.setUrl("http://metadata.google.internal/computeMetadata/v1/instance/service-accounts/");
            String accounts[] = ConfigUtils.split(new HttpRequester().request(connection, "GET"), '\n');

            // The last entry of the listing is used. With no entries the default alias is used,
            // and it keeps its trailing slash because the URL template appends "token" directly,
            // giving a path that ends in default/token.
            if (accounts.length > 0)
                serviceAccount = accounts[accounts.length - 1];
            else
                serviceAccount = "default/";
            options.setContentType("application/json");
            options.setAccept("application/json");
            options.setUrl(ConfigUtils.format("http://metadata.google.internal/computeMetadata/v1/instance/service-accounts/{0}token", new String[]{serviceAccount}));
            JsonReader parser = new JsonReader();
            parser.setConfig("StringProcessingOptions=1");
            parser.setInput(new HttpRequester().request(connection, "GET"));
            parser.parse();
            parser.setXPath("/json/token_type");
            tokenType = parser.getValue();
            parser.setXPath("/json/expires_in");
            // The expiry is parsed as an int, with 0 given to toInt as the fallback.
            expiresIn = ConfigUtils.toInt(parser.getValue(), 0);
            parser.setXPath("/json/access_token");
            accessToken = parser.getValue();
        }
    }
}
