/*
 * Holds Neo4j connection settings: user and password come from the constructor, while the enabled
 * flag, label and server are set afterwards.
 */
package EvriLor;

class Neo4jCredentials {
    private boolean enabled;
    private String user;
    private String password;
    private String label;
    private String server;
    public boolean getEnabled() { return this.enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setLabel(String label) { this.label = label; }
    public void setServer(String server) { this.server = server; }
    /**
     * Leaves every field at its default: enabled is false and the strings are null.
     */
    public Neo4jCredentials () {}
    public Neo4jCredentials (String user, String password) {
        this.user = user;
        this.password = password;
    }
}
