/*
 * Builds one JSON object step by step. Each set call walks the pointer's segments from the shared
 * root, creating any missing objects and lists, and stores a typed value at the last segment.
 * Pointers with a common prefix fill the same objects, and toString serializes the whole tree.
 */
package EvriLor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;

/**
 * Builds a JSON document from values set at pointers such as "/json/parameters/items[2]/x":
 * "/json" is the document, a name an object member, "name[i]" element i of a list.
 */
public class JsonBuilder {
	private final ObjectNode root = JsonNodeFactory.instance.objectNode();

	public void set(String pointer, String value, JsonValueType type) {
		// The pointer must begin with "/json/"; "/json/a/b[1]" gives the segments "a" and "b[1]".
		String[] parts = pointer.substring("/json/".length()).split("/");
		JsonNode parent = root;
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];
			int bracket = part.indexOf('[');
			String name = bracket < 0 ? part : part.substring(0, bracket);
			boolean last = i == parts.length - 1;
			if (bracket < 0) {
				if (last) {
					((ObjectNode) parent).set(name, node(value, type));
				} else {
					parent = parent.has(name) ? parent.get(name) : ((ObjectNode) parent).putObject(name);
				}
			} else {
				int index = Integer.parseInt(part.substring(bracket + 1, part.indexOf(']')));
				ArrayNode list = parent.has(name) ? (ArrayNode) parent.get(name) : ((ObjectNode) parent).putArray(name);
				// Pads the list with empty objects until the index exists: setting b[2] on an
				// empty list adds three objects, then replaces the third.
				while (list.size() <= index) {
					list.addObject();
				}
				if (last) {
					list.set(index, node(value, type));
				} else {
					parent = list.get(index);
				}
			}
		}
	}

	private static JsonNode node(String value, JsonValueType type) {
		if (value == null || type == JsonValueType.NULL) {
			return JsonNodeFactory.instance.nullNode();
		} else if (type == JsonValueType.NUMBER) {
			BigDecimal number = new BigDecimal(value.trim());
			// "1E+3" has scale -3 and becomes the integer 1000; "2.50" has scale 2 and becomes the
			// double 2.5.
			return number.scale() <= 0 ? JsonNodeFactory.instance.numberNode(number.toBigIntegerExact()) : JsonNodeFactory.instance.numberNode(number.doubleValue());
		} else if (type == JsonValueType.BOOLEAN) {
			return JsonNodeFactory.instance.booleanNode(Boolean.parseBoolean(value.trim()));
		}
		return JsonNodeFactory.instance.textNode(value);
	}

	@Override
	public String toString() {
		try {
			return new ObjectMapper().writeValueAsString(root);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
