/*
 * Checks that DriverManager finds this driver, which URL prefixes the driver takes, and how a
 * connection's settings are merged from the URL, the caller's Properties and built-in defaults.
 * Most tests build a connection string on the harness's HTTP port through server() and put a
 * prefix in front of it. A test reads settings back by unwrapping the connection to
 * ConnectionHandler and calling getConfig. Errors are checked only by fragments of their message
 * text, so driver messages must keep those fragments.
 */
package EvriLor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** Registration and URLs, connecting, getPropertyInfo. */
class ConnectTest {

	/**
	 * Builds the connection string with no prefix, so each test can choose its own prefix;
	 * Db.port() starts the shared test server if it is not yet running and reads its HTTP port.
	 */
	private static String server() {
		return "Server=localhost;Port=" + Db.port() + ";User=neo4j;Password=x";
	}

	@Test
	void driverManagerFindsTheDriver() throws SQLException {
		// DriverManager asks each registered driver's acceptsURL and returns the first driver that
		// says yes.
		Driver driver = DriverManager.getDriver("jdbc:neo4j:Server=localhost");
		assertEquals("EvriLor.Neo4jDriver", driver.getClass().getName());
	}

	@Test
	void acceptsOwnPrefixesInAnyCaseOnly() throws SQLException {
		// A bare prefix is enough to fetch the driver instance.
		Driver driver = DriverManager.getDriver("jdbc:neo4j:");
		// Prefixes match in any case, and nothing after the prefix is checked here, not even an
		// empty rest.
		for (String url : new String[] {"jdbc:neo4j:Server=x", "JDBC:NEO4J:Server=x", "jdbc:cdata:neo4j:Server=x", "Jdbc:CData:Neo4J:"}) {
			assertTrue(driver.acceptsURL(url), url);
		}
		// Null and the empty string answer false rather than throwing, and a URL without the
		// leading "jdbc:" is declined.
		for (String url : new String[] {"jdbc:postgresql://localhost/db", "jdbc:other:x", "neo4j:Server=x", null, ""}) {
			assertFalse(driver.acceptsURL(url), String.valueOf(url));
		}
	}

	@Test
	void anotherDriversUrlIsDeclined() throws SQLException {
		// DriverManager throws when no driver accepts a URL, but connect on this driver answers
		// null for a foreign URL, as JDBC requires, so DriverManager can go on to other drivers.
		assertThrows(SQLException.class, () -> DriverManager.getDriver("jdbc:other:x"));
		Driver driver = DriverManager.getDriver("jdbc:neo4j:");
		assertNull(driver.connect("jdbc:other:x", new Properties()));
	}

	@Test
	void connectsWithBothPrefixes() throws SQLException {
		for (String prefix : new String[] {"jdbc:neo4j:", "jdbc:cdata:neo4j:"}) {
			try (Connection connection = DriverManager.getConnection(prefix + server())) {
				// Both prefixes open the same connection class.
				assertEquals("cdata.jdbc.neo4j.Neo4jConnection", connection.getClass().getName());
				assertFalse(connection.isClosed());
			}
		}
	}

	@Test
	void mergesUrlCallerPropertiesAndDefaults() throws SQLException {
		Properties info = new Properties();
		info.setProperty("RowScanDepth", "7");
		// URL, info and defaults each supply part of the settings: the URL gives Server, Port,
		// User, Password and API; info gives RowScanDepth; Database and AuthScheme are named by
		// neither and come from defaults.
		try (Connection connection = DriverManager.getConnection("jdbc:neo4j:" + server() + ";API=HTTP", info)) {
			ConnectionConfig config = connection.unwrap(ConnectionHandler.class).getConfig();
			assertEquals("neo4j", config.getProperty("Database"));
			assertEquals("Basic", config.getProperty("AuthScheme"));
			assertEquals("7", config.getProperty("RowScanDepth"));
			assertEquals("HTTP", config.getProperty("API"));
			// Port comes back as the same string as in the URL.
			assertEquals(Db.port(), config.getProperty("Port"));
		}
	}

	@Test
	void queryApiOnPort443UsesHttps() throws SQLException {
		// With no API set, the default Query API is used; Port 443 makes the driver build an https
		// address with no port in it, under the default database neo4j.
		try (Connection connection = DriverManager.getConnection("jdbc:neo4j:Server=localhost;Port=443;User=neo4j;Password=x")) {
			// Connecting does not fail; the error appears only once metadata is read, and its
			// message carries the address the driver built.
			SQLException error = assertThrows(SQLException.class, () -> connection.getMetaData().getTables(null, null, null, null).next());
			assertTrue(error.getMessage().contains("https://localhost/db/neo4j/"), error.getMessage());
		}
	}

	@Test
	void unknownPropertyFailsUnlessNoValidation() throws SQLException {
		// An unknown name is rejected at connect time whether it comes in the URL or in
		// Properties; the message is lowercased so its casing does not matter.
		SQLException inUrl = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:neo4j:" + server() + ";Foo=1"));
		assertTrue(inUrl.getMessage().toLowerCase().contains("foo"), inUrl.getMessage());
		Properties info = new Properties();
		info.setProperty("Foo", "1");
		SQLException inProperties = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:neo4j:" + server(), info));
		assertTrue(inProperties.getMessage().toLowerCase().contains("foo"), inProperties.getMessage());
		// A "novalidation:" segment after the prefix turns the name check off, so Foo=1 connects.
		try (Connection connection = DriverManager.getConnection("jdbc:neo4j:novalidation:" + server() + ";Foo=1")) {
			assertEquals("cdata.jdbc.neo4j.Neo4jConnection", connection.getClass().getName());
		}
	}

	@Test
	void configUrlSetsDriverConfigOnly() throws SQLException {
		// A "config:" segment after the prefix sets DriverConfigOnly to "true"; without it the
		// value is anything but "true", possibly null, hence equals on the literal.
		try (Connection connection = DriverManager.getConnection("jdbc:cdata:neo4j:config:" + server())) {
			assertEquals("true", connection.unwrap(ConnectionHandler.class).getConfig().getProperty("DriverConfigOnly"));
		}
		try (Connection connection = DriverManager.getConnection("jdbc:cdata:neo4j:" + server())) {
			assertFalse("true".equals(connection.unwrap(ConnectionHandler.class).getConfig().getProperty("DriverConfigOnly")));
		}
	}

	@Test
	void propertyInfoTakesUrlThenParamsThenDefaults() throws SQLException {
		Driver driver = DriverManager.getDriver("jdbc:neo4j:");
		Properties params = new Properties();
		params.setProperty("database", "films");
		// The driver matches connection-string names as written in lowercase, like the params.
		DriverPropertyInfo[] infos = driver.getPropertyInfo("jdbc:neo4j:server=db.example;api=HTTP", params);
		Map<String, DriverPropertyInfo> byName = new HashMap<>();
		for (DriverPropertyInfo info : infos) {
			// Names are trimmed before they become keys, so spaces around a DriverPropertyInfo
			// name cannot break the lookups below.
			byName.put(info.name.trim(), info);
		}
		assertTrue(byName.keySet().containsAll(Arrays.asList("AuthScheme", "User", "Password", "Server", "Port", "API", "Database", "QueryPassthrough", "RowScanDepth")), byName.keySet().toString());
		assertEquals("db.example", byName.get("Server").value);
		assertEquals("HTTP", byName.get("API").value);
		assertEquals("films", byName.get("Database").value);
		assertEquals("7474", byName.get("Port").value);
		assertEquals("Basic", byName.get("AuthScheme").value);

		// Null info is accepted; these entries overwrite the earlier ones, so the asserts below
		// see bare defaults.
		DriverPropertyInfo[] defaults = driver.getPropertyInfo("jdbc:neo4j:", null);
		for (DriverPropertyInfo info : defaults) {
			byName.put(info.name.trim(), info);
		}
		assertEquals("Query", byName.get("API").value);
		assertEquals("neo4j", byName.get("Database").value);
		// choices holds the allowed API values in this order.
		assertEquals(Arrays.asList("HTTP", "Query"), Arrays.asList(byName.get("API").choices));
	}
}
