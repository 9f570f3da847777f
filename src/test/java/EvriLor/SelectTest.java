/*
 * Checks how SQL SELECT statements are turned into Cypher, and that QueryPassthrough sends Cypher
 * unchanged. The graph is reset before each test to four Person nodes and three Employee nodes.
 * One Person node has no age, and one Employee shares a name with a Person. Tests parameterized
 * over both APIs cover result-set metadata, null handling, passthrough and server errors; the rest
 * run on the Query API through query(). Rows are compared as getString values joined with "|", so
 * numbers appear as their text.
 */
package EvriLor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** SELECT translated to Cypher, and Cypher passed through. */
class SelectTest {

	@BeforeEach
	void graph() {
		Neo4jTestServer.reset("CREATE (:Person {name:'Ann', age:31}), (:Person {name:'Bob', age:45}), "
				+ "(:Person {name:'Cid', age:22}), (:Person {name:'Dee'}), "
				+ "(:Employee {name:'Bob', dept:'Sales'}), (:Employee {name:'Eve', dept:'Sales'}), (:Employee {name:'Fay', dept:'IT'})");
	}

	/**
	 * Opens a new Query API connection for each call.
	 */
	private static List<String> query(String sql) throws SQLException {
		return Db.query("Query", sql);
	}

	/**
	 * Sorts a copy, for results whose order the SQL leaves open.
	 */
	private static List<String> sorted(List<String> rows) {
		List<String> copy = new ArrayList<>(rows);
		copy.sort(null);
		return copy;
	}

	@ParameterizedTest
	@ValueSource(strings = {"Query", "HTTP"})
	void selectAnswersRowsInOrder(String api) throws SQLException {
		try (Connection connection = Db.connect(api); Statement statement = connection.createStatement();
				ResultSet rows = statement.executeQuery("SELECT name, age FROM Person WHERE age > 30 ORDER BY name")) {
			ResultSetMetaData meta = rows.getMetaData();
			assertEquals(2, meta.getColumnCount());
			assertEquals("name", meta.getColumnName(1));
			assertEquals("age", meta.getColumnLabel(2));
			// Column types follow the stored values: name is VARCHAR and age is BIGINT.
			assertEquals(Types.VARCHAR, meta.getColumnType(1));
			assertEquals(Types.BIGINT, meta.getColumnType(2));
			assertTrue(rows.next());
			assertEquals("Ann", rows.getString(1));
			assertEquals(31, rows.getInt("age"));
			assertFalse(rows.wasNull());
			assertTrue(rows.next());
			assertEquals("Bob", rows.getString("name"));
			assertEquals(45L, rows.getLong(2));
			// Only Ann (31) and Bob (45) have an age above 30.
			assertFalse(rows.next());
		}
	}

	@ParameterizedTest
	@ValueSource(strings = {"Query", "HTTP"})
	void nullValueAndCount(String api) throws SQLException {
		try (Connection connection = Db.connect(api); Statement statement = connection.createStatement()) {
			try (ResultSet rows = statement.executeQuery("SELECT name, age FROM Person WHERE name = 'Dee'")) {
				assertTrue(rows.next());
				// Dee has no age property, so getInt answers 0 and wasNull then reports true.
				assertEquals(0, rows.getInt("age"));
				assertTrue(rows.wasNull());
				assertEquals(null, rows.getString(2));
				assertFalse(rows.next());
			}
			try (ResultSet rows = statement.executeQuery("SELECT COUNT(*) FROM Person")) {
				assertTrue(rows.next());
				// COUNT(*) counts all four Person nodes, Dee included.
				assertEquals(4, rows.getLong(1));
				assertFalse(rows.next());
			}
		}
	}

	@Test
	void comparisonOperators() throws SQLException {
		String select = "SELECT name FROM Person WHERE ";
		assertEquals(List.of("Ann"), query(select + "age = 31"));
		// Dee matches none of these comparisons, since a missing age never gives a true result.
		assertEquals(List.of("Bob", "Cid"), query(select + "age <> 31 ORDER BY name"));
		assertEquals(List.of("Cid"), query(select + "age < 31"));
		assertEquals(List.of("Bob"), query(select + "age > 31"));
		assertEquals(List.of("Ann", "Cid"), query(select + "age <= 31 ORDER BY name"));
		assertEquals(List.of("Ann", "Bob"), query(select + "age >= 31 ORDER BY name"));
		assertEquals(List.of("Bob"), query(select + "name = 'Bob'"));
	}

	@Test
	void like() throws SQLException {
		assertEquals(List.of("Ann"), query("SELECT name FROM Person WHERE name LIKE 'A%'"));
		assertEquals(List.of("Dee"), query("SELECT name FROM Person WHERE name LIKE '%e'"));
		assertEquals(List.of("Bob"), query("SELECT name FROM Person WHERE name LIKE '_o_'"));
		// In LIKE, % stands for any run of characters and _ for exactly one; a dot is literal, so
		// 'A.%' matches nothing.
		assertEquals(List.of(), query("SELECT name FROM Person WHERE name LIKE 'A.%'"));
	}

	@Test
	void inAndNotInLists() throws SQLException {
		// 'Zed' matches no node and changes nothing.
		assertEquals(List.of("Ann", "Cid"), query("SELECT name FROM Person WHERE name IN ('Ann', 'Cid', 'Zed') ORDER BY name"));
		assertEquals(List.of("Bob", "Dee"), query("SELECT name FROM Person WHERE name NOT IN ('Ann', 'Cid') ORDER BY name"));
	}

	@Test
	void isNullAndIsNotNull() throws SQLException {
		// IS NULL matches nodes that lack the property.
		assertEquals(List.of("Dee"), query("SELECT name FROM Person WHERE age IS NULL"));
		assertEquals(List.of("Ann", "Bob", "Cid"), query("SELECT name FROM Person WHERE age IS NOT NULL ORDER BY name"));
	}

	@Test
	void andOrNot() throws SQLException {
		assertEquals(List.of("Ann", "Cid"), query("SELECT name FROM Person WHERE age > 20 AND age < 40 ORDER BY name"));
		assertEquals(List.of("Ann", "Dee"), query("SELECT name FROM Person WHERE name = 'Ann' OR name = 'Dee' ORDER BY name"));
		// Dee is left out even under NOT, because her missing age gives no true result either way.
		assertEquals(List.of("Cid"), query("SELECT name FROM Person WHERE NOT (age > 30)"));
		assertEquals(List.of("Bob"), query("SELECT name FROM Person WHERE (name = 'Ann' OR name = 'Bob') AND age > 40"));
	}

	@Test
	void inAndNotInSubqueries() throws SQLException {
		// Bob is the only name held by both a Person and an Employee.
		assertEquals(List.of("Bob"), query("SELECT name FROM Person WHERE name IN (SELECT name FROM Employee)"));
		assertEquals(List.of("Ann", "Cid", "Dee"), query("SELECT name FROM Person WHERE name NOT IN (SELECT name FROM Employee) ORDER BY name"));
		// The inner Person is renamed: its own WHERE must filter the inner nodes, not the outer ones.
		Neo4jTestServer.run("CREATE (:Person {name:'Ann', age:50})");
		// There are now two Ann nodes, aged 31 and 50; the inner query gives Bob (45) and Ann
		// (50), and the outer returns every Person with those names: 31, 45 and 50; were the inner
		// WHERE applied to the outer node, 31 would drop out.
		assertEquals(List.of("31", "45", "50"), query("SELECT age FROM Person WHERE name IN (SELECT name FROM Person WHERE age > 40 AND age < 60) ORDER BY age"));
		// Inside, NOT (age < 48) keeps only the Ann aged 50, so the outer query returns both Ann
		// nodes.
		assertEquals(List.of("31", "50"), query("SELECT age FROM Person WHERE name IN (SELECT name FROM Person WHERE NOT (age < 48)) ORDER BY age"));
	}

	@Test
	void joinOnAndCrossJoin() throws SQLException {
		// Joining on name matches only Bob.
		assertEquals(List.of("Bob|45|Sales"), query("SELECT p.name, p.age, e.dept FROM Person p JOIN Employee e ON p.name = e.name"));
		List<String> cross = sorted(query("SELECT p.name, e.name FROM Person p CROSS JOIN Employee e"));
		// Four Person nodes times three Employee nodes give 12 pairs; sorted, the first three pair
		// Ann with each Employee, and the last is Dee|Fay.
		assertEquals(12, cross.size(), cross.toString());
		assertEquals(List.of("Ann|Bob", "Ann|Eve", "Ann|Fay"), cross.subList(0, 3));
		assertEquals("Dee|Fay", cross.get(11));
	}

	@Test
	void orderByDescLimitOffset() throws SQLException {
		assertEquals(List.of("Dee", "Cid", "Bob", "Ann"), query("SELECT name FROM Person ORDER BY name DESC"));
		// The descending order is Dee, Cid, Bob, Ann; OFFSET 1 skips Dee and LIMIT 2 keeps Cid and
		// Bob.
		assertEquals(List.of("Cid", "Bob"), query("SELECT name FROM Person ORDER BY name DESC LIMIT 2 OFFSET 1"));
		assertEquals(List.of("Ann", "Bob"), query("SELECT name FROM Person ORDER BY name LIMIT 2"));
		// The second key, name, breaks ties in age; no two ages are equal here.
		assertEquals(List.of("Bob|45", "Ann|31", "Cid|22"), query("SELECT name, age FROM Person WHERE age IS NOT NULL ORDER BY age DESC, name"));
	}

	@Test
	void distinctStarAliasAndMax() throws SQLException {
		assertEquals(List.of("IT", "Sales"), query("SELECT DISTINCT dept FROM Employee ORDER BY dept"));
		// MAX skips Dee's missing age and answers 45.
		assertEquals(List.of("45"), query("SELECT MAX(age) FROM Person"));
		try (Connection connection = Db.connect("Query"); Statement statement = connection.createStatement()) {
			try (ResultSet rows = statement.executeQuery("SELECT * FROM Employee WHERE name = 'Fay'")) {
				ResultSetMetaData meta = rows.getMetaData();
				List<String> labels = new ArrayList<>();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					labels.add(meta.getColumnLabel(i));
				}
				// SELECT * puts Id_ first, followed by the properties in no checked order.
				assertEquals("Id_", labels.get(0));
				assertEquals(List.of("dept", "name"), sorted(labels.subList(1, labels.size())));
				assertTrue(rows.next());
				assertEquals("Fay", rows.getString("name"));
				assertEquals("IT", rows.getString("dept"));
				assertFalse(rows.next());
			}
			try (ResultSet rows = statement.executeQuery("SELECT name AS who FROM Person WHERE age = 22")) {
				// The alias becomes the column label and works as a name in getString.
				assertEquals("who", rows.getMetaData().getColumnLabel(1));
				assertTrue(rows.next());
				assertEquals("Cid", rows.getString("who"));
			}
		}
	}

	@ParameterizedTest
	@ValueSource(strings = {"Query", "HTTP"})
	void passthroughSendsCypher(String api) throws SQLException {
		// With QueryPassthrough=true the text is run as Cypher, and the column labels come from
		// the aliases in RETURN.
		try (Connection connection = Db.connect(api, "QueryPassthrough=true"); Statement statement = connection.createStatement();
				ResultSet rows = statement.executeQuery("MATCH (p:Person) RETURN p.name AS name ORDER BY name")) {
			assertEquals(1, rows.getMetaData().getColumnCount());
			assertEquals("name", rows.getMetaData().getColumnLabel(1));
			assertEquals(List.of("Ann", "Bob", "Cid", "Dee"), Db.rows(rows));
		}
		try (Connection connection = Db.connect(api, "QueryPassthrough=true"); Statement statement = connection.createStatement();
				ResultSet rows = statement.executeQuery("MATCH (p:Nope) RETURN p.name AS name")) {
			assertEquals("name", rows.getMetaData().getColumnLabel(1));
			assertFalse(rows.next());
		}
	}

	@ParameterizedTest
	@ValueSource(strings = {"Query", "HTTP"})
	void neo4jErrorReachesTheCaller(String api) throws SQLException {
		try (Connection connection = Db.connect(api, "QueryPassthrough=true"); Statement statement = connection.createStatement()) {
			// The missing parenthesis makes the server reject the query, and its Neo4j error code
			// appears in the SQLException message.
			SQLException error = assertThrows(SQLException.class, () -> statement.executeQuery("MATCH (p:Person RETURN p"));
			assertTrue(error.getMessage().contains("Neo.ClientError.Statement.SyntaxError"), error.getMessage());
		}
	}

	@Test
	void unknownTableInSelectFails() throws SQLException {
		SQLException error = assertThrows(SQLException.class, () -> query("SELECT name FROM Nope"));
		assertTrue(error.getMessage().contains("No table found with table name matching: Nope."), error.getMessage());
		// INSERT with a SELECT source is rejected with a message saying it "is not supported".
		error = assertThrows(SQLException.class, () -> Db.update("Query", "INSERT INTO Person (name) SELECT name FROM Person"));
		assertTrue(error.getMessage().contains("is not supported"), error.getMessage());
	}
}
