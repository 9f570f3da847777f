package EvriLor;

import XcoreXneo4jX260X9770.BaseConnection;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Connection helpers of the driver.
 */
public class ConnectionUtils {
	/**
	 * The connection string a URL's remainder stands for: the remainder itself, trimmed.
	 */
	public static String resolveConnectionString(String rootUrl) {
		return rootUrl == null ? "" : rootUrl.trim();
	}

	/**
	 * The engine side of a connection of this driver.
	 */
	public static ConnectionHandler unwrap(Connection connection) {
		return ((BaseConnection) connection).getHandler();
	}

	/**
	 * An SQLException comes back as it is; any other error becomes one with the same message,
	 * and an engine error also keeps its code.
	 */
	public static SQLException toSQLException(Exception error) {
		if (error instanceof SQLException) {
			return (SQLException) error;
		}
		int code = error instanceof ProcessingException ? ((ProcessingException) error).getDetail().getCode() : 0;
		return new SQLException(ConfigUtils.errorMessage(error), null, code, error);
	}
}
