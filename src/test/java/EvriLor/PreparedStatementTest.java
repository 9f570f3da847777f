/*
 * Checks ? parameters in SELECT, UPDATE, DELETE and INSERT, the parameter counts from
 * getParameterMetaData, and batched inserts, once for each API. Before each test the graph is
 * reset to three Person nodes with name and age. Rows are compared as cells joined with "|", read
 * through Db.rows and Db.query on the same connection.
 */
package EvriLor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** PreparedStatement: ? parameters, parameter metadata and batches. */
class PreparedStatementTest {

	@BeforeEach
	void graph() {
		Neo4jTestServer.reset("CREATE (:Person {name:'Ann', age:31}), (:Person {name:'Bob', age:45}), (:Person {name:'Cid', age:22})");
	}

	@ParameterizedTest
	@ValueSource(strings = {"Query", "HTTP"})
	void selectWithParameters(String api) throws SQLException {
		try (Connection connection = Db.connect(api);
				PreparedStatement statement = connection.prepareStatement("SELECT name FROM Person WHERE age > ? AND name <> ? ORDER BY name")) {
			// The count is known from the SQL alone, before any parameter is set.
			assertEquals(2, statement.getParameterMetaData().getParameterCount());
			statement.setInt(1, 30);
			statement.setString(2, "Zed");
			try (ResultSet rows = statement.executeQuery()) {
				// The expected rows come from the same query with the value written inline, so the
				// bound form must match the literal form; name <> 'Zed' excludes nobody.
				assertEquals(Db.query(connection, "SELECT name FROM Person WHERE age > 30 ORDER BY name"), Db.rows(rows));
			}
			// Rebinding both parameters reruns the same statement: age > 20 and name <> 'Bob'
			// leaves Ann and Cid.
			statement.setInt(1, 20);
			statement.setString(2, "Bob");
			try (ResultSet rows = statement.executeQuery()) {
				assertEquals(List.of("Ann", "Cid"), Db.rows(rows));
			}
		}
	}

	@ParameterizedTest
	@ValueSource(strings = {"Query", "HTTP"})
	void updateAndDeleteWithParameters(String api) throws SQLException {
		try (Connection connection = Db.connect(api)) {
			try (PreparedStatement update = connection.prepareStatement("UPDATE Person SET age = ? WHERE name = ?")) {
				assertEquals(2, update.getParameterMetaData().getParameterCount());
				update.setInt(1, 26);
				update.setString(2, "Ann");
				assertEquals(1, update.executeUpdate());
			}
			try (PreparedStatement update = connection.prepareStatement("UPDATE Person SET name = ? WHERE name = ?")) {
				// The bound value holds a single quote, and the final SELECT shows that it reaches
				// the node intact.
				update.setObject(1, "Cid O'Neil", Types.NVARCHAR);
				update.setString(2, "Cid");
				assertEquals(1, update.executeUpdate());
			}
			try (PreparedStatement delete = connection.prepareStatement("DELETE FROM Person WHERE name = ?")) {
				delete.setString(1, "Bob");
				assertEquals(1, delete.executeUpdate());
			}
			// Ann's age is now 26, Cid is renamed and keeps 22, and Bob is gone.
			assertEquals(List.of("Ann|26", "Cid O'Neil|22"), Db.query(connection, "SELECT name, age FROM Person ORDER BY name"));
		}
	}

	@ParameterizedTest
	@ValueSource(strings = {"Query", "HTTP"})
	void insertWithParametersAndBatch(String api) throws SQLException {
		try (Connection connection = Db.connect(api)) {
			try (PreparedStatement insert = connection.prepareStatement("INSERT INTO Person (name, age) VALUES (?, ?)")) {
				insert.setString(1, "Dee");
				insert.setInt(2, 50);
				assertEquals(1, insert.executeUpdate());
				String[] names = {"Eve", "Fay", "Gus"};
				for (int i = 0; i < names.length; i++) {
					insert.setString(1, names[i]);
					insert.setInt(2, 60 + i);
					// addBatch keeps the current values, so setting them again for the next row
					// leaves earlier rows as queued: ages 60, 61 and 62.
					insert.addBatch();
				}
				// executeBatch answers one count per queued row, in order.
				assertArrayEquals(new int[] {1, 1, 1}, insert.executeBatch());
			}
			// age >= 50 leaves out the three setup nodes, whose highest age is 45.
			assertEquals(List.of("Dee|50", "Eve|60", "Fay|61", "Gus|62"), Db.query(connection, "SELECT name, age FROM Person WHERE age >= 50 ORDER BY name"));
		}
	}
}
