package EvriLor;

import java.util.Hashtable;

/**
 * Makes the configuration of each new connection, and holds the connection strings whose
 * configuration is provided ready-made (none unless one is added).
 */
public class ProviderRegistry {
	private static final ProviderRegistry INSTANCE = new ProviderRegistry();
	private final Hashtable<String, ConnectionConfig> providers = new Hashtable<String, ConnectionConfig>();

	public static ProviderRegistry getInstance() {
		return INSTANCE;
	}

	public ConnectionConfig lookup(String connectionString) {
		return providers.get(connectionString);
	}

	/**
	 * The merged properties configure the connection; the product, the connection string and the
	 * parsed properties are what they were merged from.
	 */
	public ConnectionConfig createConnectionConfig(String product, String connectionString, Hashtable mergedProperties, Hashtable parsedProperties) {
		return new ConnectionConfig(mergedProperties);
	}
}
