/*
 * Checks the metadata the driver derives from the graph: getTables lists each node label as a
 * table of type TABLE, and getColumns lists Id_ followed by properties found by sampling nodes.
 * Each parameterized test runs once for the Query API and once for the HTTP API. Before its
 * checks, each test calls Neo4jTestServer.reset to empty the graph and create its own nodes, so no
 * test depends on another's data. The helpers open a fresh connection per call, with extra
 * properties such as NodeFilter or RowScanDepth, and close it before returning.
 */
package EvriLor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Listing tables and columns, and their errors. */
class MetadataTest {

	/**
	 * Every row must have TABLE_TYPE "TABLE"; names are sorted because the driver's listing order
	 * is not checked.
	 */
	private static List<String> tables(String api, String pattern, String... extra) throws SQLException {
		try (Connection connection = Db.connect(api, extra); ResultSet rows = connection.getMetaData().getTables(null, null, pattern, null)) {
			List<String> names = new ArrayList<>();
			while (rows.next()) {
				assertEquals("TABLE", rows.getString("TABLE_TYPE"));
				names.add(rows.getString("TABLE_NAME"));
			}
			names.sort(null);
			return names;
		}
	}

	/** Column name to DATA_TYPE, in the order getColumns answers them. */
	private static Map<String, Integer> columns(String api, String table, String... extra) throws SQLException {
		// The exact table name serves as the pattern, and every row must belong to that table and
		// have a non-empty TYPE_NAME; a LinkedHashMap keeps getColumns' order so callers can check
		// that Id_ comes first.
		try (Connection connection = Db.connect(api, extra); ResultSet rows = connection.getMetaData().getColumns(null, null, table, null)) {
			Map<String, Integer> columns = new LinkedHashMap<>();
			while (rows.next()) {
				assertEquals(table, rows.getString("TABLE_NAME"));
				assertFalse(rows.getString("TYPE_NAME").isEmpty());
				columns.put(rows.getString("COLUMN_NAME"), rows.getInt("DATA_TYPE"));
			}
			return columns;
		}
	}

	@ParameterizedTest
	@ValueSource(strings = {"Query", "HTTP"})
	void listsLabelsAsTables(String api) throws SQLException {
		Neo4jTestServer.reset("CREATE (:Person {name:'Ann', age:31}), (:City {name:'Oslo'})");
		// A null pattern and "%" both mean every table.
		assertEquals(List.of("City", "Person"), tables(api, null));
		assertEquals(List.of("City", "Person"), tables(api, "%"));
	}

	@ParameterizedTest
	@ValueSource(strings = {"Query", "HTTP"})
	void nodeFilterKeepsOneLabel(String api) throws SQLException {
		Neo4jTestServer.reset("CREATE (:Person {name:'Ann', age:31}), (:City {name:'Oslo'})");
		// NodeFilter=Person leaves City out of the listing.
		assertEquals(List.of("Person"), tables(api, null, "NodeFilter=Person"));
	}

	@ParameterizedTest
	@ValueSource(strings = {"Query", "HTTP"})
	void labelsDifferingOnlyInCaseGiveAGeneratedTable(String api) throws SQLException {
		Neo4jTestServer.reset("CREATE (:Item {sku:'a'}), (:ITEM {sku:'b'})");
		// Item and ITEM differ only in case, so one label keeps its name and the other gets a
		// generated name starting "item_", with REMARKS naming the label it stands for.
		try (Connection connection = Db.connect(api); ResultSet rows = connection.getMetaData().getTables(null, null, null, null)) {
			List<String> names = new ArrayList<>();
			List<String> remarks = new ArrayList<>();
			while (rows.next()) {
				names.add(rows.getString("TABLE_NAME"));
				remarks.add(String.valueOf(rows.getString("REMARKS")));
			}
			assertEquals(2, names.size(), names.toString());
			assertEquals(2, names.stream().map(String::toLowerCase).distinct().count(), names.toString());
			// Which of the two keeps its label is not fixed, so the test finds the one that did;
			// with exactly two rows, the other is at index 1 - original.
			int original = names.indexOf("Item") >= 0 ? names.indexOf("Item") : names.indexOf("ITEM");
			assertTrue(original >= 0, names.toString());
			int generated = 1 - original;
			assertTrue(names.get(generated).toLowerCase().startsWith("item_"), names.toString());
			String other = names.get(original).equals("Item") ? "ITEM" : "Item";
			assertTrue(remarks.get(generated).contains(other), remarks.toString());
		}
		// The lowercase item label becomes item_1, and x1 and x2 are tables of their own; sorted,
		// "Item" precedes "item_1" because uppercase letters compare lower than lowercase in
		// String.compareTo.
		Neo4jTestServer.reset("CREATE (:Item {sku:'a'}), (:item:x1 {sku:'b'}), (:item:x2 {sku:'c'})");
		assertEquals(List.of("Item", "item_1", "x1", "x2"), tables(api, null));
	}

	@ParameterizedTest
	@ValueSource(strings = {"Query", "HTTP"})
	void listsIdThenSampledPropertiesWithTypes(String api) throws SQLException {
		Neo4jTestServer.reset("CREATE (:Person {name:'Ann', age:31, born:date('1999-01-02')})");
		Map<String, Integer> columns = columns(api, "Person");
		List<String> names = new ArrayList<>(columns.keySet());
		// Id_ always comes first; the order of the sampled properties is not checked, hence the
		// set.
		assertEquals("Id_", names.get(0));
		assertEquals(Set.of("name", "age", "born"), Set.copyOf(names.subList(1, names.size())));
		assertEquals(Types.VARCHAR, columns.get("name"));
		assertEquals(Types.BIGINT, columns.get("age"));
		// A string maps to VARCHAR, an integer to BIGINT and a Neo4j date to DATE.
		assertEquals(Types.DATE, columns.get("born"));
	}

	@ParameterizedTest
	@ValueSource(strings = {"Query", "HTTP"})
	void rowScanDepthLimitsTheSample(String api) throws SQLException {
		// Two nodes with no property in common: a sample of one node finds one of them.
		Neo4jTestServer.reset("CREATE (:Person {name:'Ann'}), (:Person {email:'bob@example.org'})");
		// A full scan sees both nodes: Id_, name and email, 3 columns; RowScanDepth=1 samples one
		// node: Id_ plus its single property, 2.
		assertEquals(3, columns(api, "Person").size());
		assertEquals(2, columns(api, "Person", "RowScanDepth=1").size());
	}

	@ParameterizedTest
	@ValueSource(strings = {"Query", "HTTP"})
	void unknownTableFails(String api) throws SQLException {
		Neo4jTestServer.reset("CREATE (:Person {name:'Ann'})");
		try (Connection connection = Db.connect(api)) {
			DatabaseMetaData meta = connection.getMetaData();
			// The error may come from getColumns or from next; the message must match exactly,
			// including the final period.
			SQLException error = assertThrows(SQLException.class, () -> meta.getColumns(null, null, "Nope", null).next());
			assertTrue(error.getMessage().contains("No table found with table name matching: Nope."), error.getMessage());
		}
	}

	@ParameterizedTest
	@ValueSource(strings = {"Query", "HTTP"})
	void metadataWithoutUserAndPasswordFails(String api) throws SQLException {
		Neo4jTestServer.reset("CREATE (:Person {name:'Ann'})");
		// The URL has no User or Password; connecting succeeds, and the failure comes on the first
		// metadata read under the default AuthScheme Basic.
		try (Connection connection = DriverManager.getConnection("jdbc:neo4j:Server=localhost;Port=" + Db.port() + ";API=" + api)) {
			DatabaseMetaData meta = connection.getMetaData();
			SQLException error = assertThrows(SQLException.class, () -> meta.getTables(null, null, null, null).next());
			assertTrue(error.getMessage().contains("The 'User' and 'Password' properties are required when AuthScheme=Basic."), error.getMessage());
		}
	}
}
