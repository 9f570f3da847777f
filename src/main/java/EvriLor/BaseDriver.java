package EvriLor;

import java.sql.SQLException;
import java.util.Set;

/**
 * What the driver shares with any JDBC driver of this engine: the check of property names.
 */
public abstract class BaseDriver {
	/**
	 * Refuses a property name the driver does not know, naming it.
	 */
	protected void validateProperty(Set allowedProperties, String name) throws SQLException {
		if (!allowedProperties.contains(name)) {
			throw new SQLException("The connection property '" + name + "' is not valid.");
		}
	}
}
