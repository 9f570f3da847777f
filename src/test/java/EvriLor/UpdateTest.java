/*
 * Checks INSERT, UPDATE and DELETE once for each API, on a graph reset before each test to two
 * Person nodes: Ann aged 31 and Bob aged 45. Each Db.update and Db.query call opens and closes its
 * own connection, so each read sees what earlier statements left on the server. The counts from
 * executeUpdate are compared with the number of nodes the statement should touch.
 */
package EvriLor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** INSERT, UPDATE and DELETE. */
class UpdateTest {

	@BeforeEach
	void graph() {
		Neo4jTestServer.reset("CREATE (:Person {name:'Ann', age:31}), (:Person {name:'Bob', age:45})");
	}

	@ParameterizedTest
	@ValueSource(strings = {"Query", "HTTP"})
	void insertCreatesANode(String api) throws SQLException {
		// An INSERT creates one node and counts 1.
		assertEquals(1, Db.update(api, "INSERT INTO Person (name, age) VALUES ('Cy', 25)"));
		assertEquals(List.of("Cy|25"), Db.query(api, "SELECT name, age FROM Person WHERE name = 'Cy'"));
		assertEquals(1, Db.update(api, "INSERT INTO Person (name) VALUES ('Zed')"));
		// Two setup nodes plus Cy and Zed give 4; Zed was created with no age.
		assertEquals(List.of("4"), Db.query(api, "SELECT COUNT(*) FROM Person"));
	}

	/** The Query API answers the new node's id; the HTTP API answers the count only (no key row). */
	@ParameterizedTest
	@ValueSource(strings = {"Query", "HTTP"})
	void insertAnswersTheNewNodesId(String api) throws SQLException {
		try (Connection connection = Db.connect(api); Statement statement = connection.createStatement()) {
			// The count is still 1 when generated keys are requested.
			assertEquals(1, statement.executeUpdate("INSERT INTO Person (name, age) VALUES ('Cy', 25)", Statement.RETURN_GENERATED_KEYS));
			// The new node's id is read back with SELECT Id_ to compare with the generated key.
			List<String> id = Db.query(connection, "SELECT Id_ FROM Person WHERE name = 'Cy'");
			assertEquals(1, id.size());
			// Only the Query API is checked for a key row; under HTTP, getGeneratedKeys is not
			// called.
			if (api.equals("Query")) {
				try (ResultSet keys = statement.getGeneratedKeys()) {
					assertTrue(keys.next());
					assertEquals(id.get(0), keys.getString(1));
					assertFalse(keys.next());
				}
			}
		}
	}

	@ParameterizedTest
	@ValueSource(strings = {"Query", "HTTP"})
	void updateSetsPropertiesOnMatchingNodes(String api) throws SQLException {
		assertEquals(1, Db.update(api, "UPDATE Person SET age = 26 WHERE name = 'Ann'"));
		assertEquals(List.of("Ann|26", "Bob|45"), Db.query(api, "SELECT name, age FROM Person ORDER BY name"));
		// Both nodes have an age above 20, so both are counted, and town is added to each as a new
		// property.
		assertEquals(2, Db.update(api, "UPDATE Person SET age = 50, town = 'Oslo' WHERE age > 20"));
		assertEquals(List.of("Ann|50|Oslo", "Bob|50|Oslo"), Db.query(api, "SELECT name, age, town FROM Person ORDER BY name"));
		// A WHERE matching nothing answers 0 rather than an error.
		assertEquals(0, Db.update(api, "UPDATE Person SET age = 1 WHERE name = 'Zed'"));
		// A table alias works in both SET and WHERE.
		assertEquals(1, Db.update(api, "UPDATE Person p SET p.age = 27 WHERE p.name = 'Ann'"));
		assertEquals(List.of("Ann|27"), Db.query(api, "SELECT name, age FROM Person WHERE name = 'Ann'"));
	}

	@ParameterizedTest
	@ValueSource(strings = {"Query", "HTTP"})
	void deleteRemovesMatchingNodes(String api) throws SQLException {
		assertEquals(1, Db.update(api, "DELETE FROM Person WHERE name = 'Ann'"));
		assertEquals(List.of("Bob"), Db.query(api, "SELECT name FROM Person"));
		assertEquals(0, Db.update(api, "DELETE FROM Person WHERE name = 'Zed'"));
		// A table alias also works in DELETE.
		assertEquals(1, Db.update(api, "DELETE FROM Person p WHERE p.name = 'Bob'"));
	}

	@ParameterizedTest
	@ValueSource(strings = {"Query", "HTTP"})
	void deleteOfALinkedNodeNeedsDetachDelete(String api) throws SQLException {
		// The relationship is created straight on the server, outside the driver.
		Neo4jTestServer.run("MATCH (a:Person {name:'Ann'}), (b:Person {name:'Bob'}) CREATE (a)-[:KNOWS]->(b)");
		// A plain DELETE of a node that has a relationship fails with a Neo4j client error.
		SQLException error = assertThrows(SQLException.class, () -> Db.update(api, "DELETE FROM Person WHERE name = 'Ann'"));
		assertTrue(error.getMessage().contains("Neo.ClientError"), error.getMessage());
		// The failed DELETE removed nothing: both nodes remain.
		assertEquals(List.of("Ann", "Bob"), Db.query(api, "SELECT name FROM Person ORDER BY name"));
		// DetachDelete=true removes the node together with its relationship.
		assertEquals(1, Db.update(api, "DELETE FROM Person WHERE name = 'Ann'", "DetachDelete=true"));
		assertEquals(List.of("Bob"), Db.query(api, "SELECT name FROM Person"));
	}
}
