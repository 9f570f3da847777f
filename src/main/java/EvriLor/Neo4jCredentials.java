package EvriLor;

class Neo4jCredentials {
    private boolean enabled;
    private String user;
    private String password;
    private String label;
    private String server;
    public boolean getEnabled() { return this.enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setLabel(String param) { this.label = param; }
    public void setServer(String param) { this.server = param; }
    /**
     * Leaves user, password, label and server null and enabled false until set.
     */
    public Neo4jCredentials () {}
    /**
     * Only this constructor sets user and password.
     */
    public Neo4jCredentials (String user, String password) {
        this.user = user;
        this.password = password;
    }
}
