package EvriLor;

import org.neo4j.configuration.connectors.BoltConnector;
import org.neo4j.configuration.connectors.HttpConnector;
import org.neo4j.configuration.helpers.SocketAddress;
import org.neo4j.harness.Neo4j;
import org.neo4j.harness.Neo4jBuilders;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * The real Neo4j the tests run against: the in-process test harness, with HTTP and Bolt on
 * loopback ports (the Query API needs Bolt). The tests start one server per run on free ports;
 * main starts one on 7474 and 7687 for trying the driver, until it is stopped.
 */
public final class Neo4jTestServer {
	private static Neo4j server;
	private static int httpPort;

	private Neo4jTestServer() {
	}

	public static void main(String[] args) throws InterruptedException {
		start(7474, 7687);
		System.out.println("Neo4j is listening on " + server.httpURI() + " (HTTP) and " + server.boltURI() + " (Bolt); Ctrl-C stops it.");
		Thread.currentThread().join();
	}

	private static synchronized Neo4j start(int http, int bolt) {
		if (server == null) {
			httpPort = http;
			server = Neo4jBuilders.newInProcessBuilder()
					.withConfig(HttpConnector.enabled, true)
					.withConfig(HttpConnector.listen_address, new SocketAddress("localhost", http))
					.withConfig(BoltConnector.enabled, true)
					.withConfig(BoltConnector.listen_address, new SocketAddress("localhost", bolt))
					.build();
			Runtime.getRuntime().addShutdownHook(new Thread(server::close));
		}
		return server;
	}

	private static int freePort() {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A connection URL for the running server with the given API ("Query" or "HTTP").
	 */
	public static String url(String api) {
		start(freePort(), freePort());
		return "jdbc:neo4j:Server=localhost;Port=" + httpPort + ";User=neo4j;Password=secret;API=" + api;
	}

	/**
	 * Runs Cypher straight on the server, outside the driver.
	 */
	public static void run(String cypher) {
		start(freePort(), freePort()).defaultDatabaseService().executeTransactionally(cypher);
	}

	/**
	 * Empties the graph and adds the given Cypher's nodes.
	 */
	public static void reset(String cypher) {
		run("MATCH (n) DETACH DELETE n");
		if (cypher != null) {
			run(cypher);
		}
	}
}
