package EvriLor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/** What the tests share: a connection to the test server and rows read as text. */
final class Db {
	private Db() {
	}

	/** A new connection under the given API, with extra "Name=Value" properties. */
	static Connection connect(String api, String... extra) throws SQLException {
		StringBuilder url = new StringBuilder(Neo4jTestServer.url(api));
		for (String property : extra) {
			url.append(';').append(property);
		}
		return DriverManager.getConnection(url.toString());
	}

	/** The HTTP port of the test server. */
	static String port() {
		String url = Neo4jTestServer.url("Query");
		return url.replaceAll(".*;Port=(\\d+);.*", "$1");
	}

	/** Each row as its cells' getString values joined with "|". */
	static List<String> rows(ResultSet rows) throws SQLException {
		List<String> out = new ArrayList<>();
		int count = rows.getMetaData().getColumnCount();
		while (rows.next()) {
			StringJoiner line = new StringJoiner("|");
			for (int i = 1; i <= count; i++) {
				line.add(String.valueOf(rows.getString(i)));
			}
			out.add(line.toString());
		}
		return out;
	}

	static List<String> query(Connection connection, String sql) throws SQLException {
		try (Statement statement = connection.createStatement(); ResultSet rows = statement.executeQuery(sql)) {
			return rows(rows);
		}
	}

	/** Runs one SELECT on a new connection. */
	static List<String> query(String api, String sql, String... extra) throws SQLException {
		try (Connection connection = connect(api, extra)) {
			return query(connection, sql);
		}
	}

	static int update(String api, String sql, String... extra) throws SQLException {
		try (Connection connection = connect(api, extra); Statement statement = connection.createStatement()) {
			return statement.executeUpdate(sql);
		}
	}
}
