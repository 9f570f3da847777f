package EvriLor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * One connection as the engine sees it: the merged connection properties, looked up by name
 * without regard to case, spaces or underscores; the tables and columns listed so far; and the
 * state its metadata operations share. Operations find it as the "connection" object.
 */
public class ConnectionConfig {
	private final Hashtable properties = new Hashtable();
	private MetadataRegistry metadata;
	private final StateStore stateStore = new StateStore();

	public ConnectionConfig(Hashtable mergedProperties) {
		for (Object name : mergedProperties.keySet()) {
			properties.put(ConfigUtils.normalizeName((String) name), mergedProperties.get(name));
		}
	}

	/**
	 * The value as text; a stream value gives null.
	 */
	public String getProperty(String name) {
		Object value = properties.get(ConfigUtils.normalizeName(name));
		return value instanceof String ? (String) value : null;
	}

	public List<String> getPropertyNames() {
		return new ArrayList<String>(properties.keySet());
	}

	MetadataRegistry getMetadata() {
		return metadata;
	}

	void setMetadata(MetadataRegistry metadata) {
		this.metadata = metadata;
	}

	public StateStore getStateStore() {
		return stateStore;
	}

	/**
	 * A table with its columns, resolved on first use.
	 */
	public TableMetadata getTableMetadata(String catalog, String schema, String table) throws ProcessingException {
		return MetadataRegistry.getColumns(this, table);
	}
}
