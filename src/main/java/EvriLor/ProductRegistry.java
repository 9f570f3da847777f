package EvriLor;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The products whose property definitions the driver ships, each in the data file
 * "EvriLor/&lt;product&gt;.properties.tsv" on the class path.
 */
public class ProductRegistry {
	public static final String[] productNames = {"jdbc"};

	/**
	 * A fresh reader over the product's definitions, or null when the driver has none for it.
	 */
	public static PropertyDefinitions getPropertyDefinitions(String product) {
		InputStream in = ProductRegistry.class.getResourceAsStream("/EvriLor/" + product + ".properties.tsv");
		if (in == null) {
			return null;
		}
		List<String> lines = new ArrayList<String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				lines.add(line);
			}
		} catch (java.io.IOException e) {
			return null;
		}
		return new PropertyDefinitions(lines);
	}
}
