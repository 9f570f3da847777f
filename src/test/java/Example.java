/*
 * Prints the outcome as tab-separated text, a header of column labels then one line per row;
 * try-with-resources closes the statement and connection even when execution throws.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/**
 * Connects through DriverManager, runs one statement and prints the column names and rows, or the
 * update count. Usage: Example &lt;jdbc-url&gt; &lt;statement&gt;
 */
public class Example {
	public static void main(String[] args) throws Exception {
		try (Connection connection = DriverManager.getConnection(args[0]);
				Statement statement = connection.createStatement()) {
			// execute returns true only when the first result is a ResultSet.
			if (statement.execute(args[1])) {
				ResultSet rows = statement.getResultSet();
				ResultSetMetaData columns = rows.getMetaData();
				StringBuilder header = new StringBuilder();
				for (int i = 1; i <= columns.getColumnCount(); i++) {
					// Columns are numbered from 1, and the tab precedes every label but the first,
					// so columns a, b, c print as "a\tb\tc".
					header.append(i > 1 ? "\t" : "").append(columns.getColumnLabel(i));
				}
				System.out.println(header);
				while (rows.next()) {
					StringBuilder line = new StringBuilder();
					for (int i = 1; i <= columns.getColumnCount(); i++) {
						// SQL NULL comes back from getString as null, which StringBuilder appends
						// as the text "null".
						line.append(i > 1 ? "\t" : "").append(rows.getString(i));
					}
					System.out.println(line);
				}
			} else {
				System.out.println(statement.getUpdateCount() + " row(s) affected");
			}
		}
	}
}
