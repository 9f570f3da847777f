package EvriLor;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This class assists in loading an XML view definition resource.
 * </p>
 */
class ViewDefinitionLoader extends DefaultHandlerBase implements DocumentEventHandler, CharacterSink {
	/** Current passive node depth. */
	private int depth = 0;

	/** Last encountered inline data. */
	private StringBuilder text = new StringBuilder();

	/** XML parser used while loading. */
	private MarkupParser parser;

	/** List of view names. */
	private List<String> names;

	/** List of query definitions for each corresponding view name. */
	private List<String> definitions;

	/** Last encountered query definition. */
	private String lastQuery;

	/** Current view iteration index. */
	private int index = -1;

	/** Number of views encountered. */
	private int count = 0;

	/**
	 * Creates a loader for the given resource.
	 *
	 * @param resourcePath
	 *            The name of the resource to load (usually a path or URI).
	 */
	public ViewDefinitionLoader(String resourcePath, ResourceDriver parentDriver) {
		super(resourcePath, parentDriver);
		this.resourcePath = resourcePath;
	}

	/**
	 * Populate the internal view list with queries from the registered resource by its resource path name. If nothing is identified as a view then zero queries will be loaded.
	 */
	public void load() throws Exception {
		// load resets and refills shared fields (parser, depth, names), so calls are serialized
		// through the resource lock.
		ResourceLock lock = getLock();
		try {
			lock.acquire();
			if (parser == null) {
				parser = new MarkupParser(this);
				parser.setOptions("StringProcessingOptions=3");
			}
			// Reset before every parse, so a reload replaces earlier views instead of appending to
			// them.
			index = -1;
			count = 0;
			depth = 0;
			lastQuery = null;
			names = new ArrayList<String>();
			definitions = new ArrayList<String>();
			try {
				parser.setSource(resourcePath);
				parser.parse();
			} catch (Exception ex) {
				// Any parse failure becomes this single error, which reports only the resource
				// path.
				throw Errors.create(ErrorCategory.CORE, "Unable to load user defined views. Formatting errors on: {0}", new Object[] { resourcePath });
			} finally {
				// The parser is closed and dropped even on failure. The next load builds a new
				// one, and rawData ignores input while it is null.
				if (parser != null) {
					parser.close();
					parser = null;
				}
			}
			count = names.size();
		} finally {
			lock.release();
		}
	}

	/**
	 * Increment current view pointer.
	 *
	 * @return Returns true if a view can be identified as the current iteration context.
	 */
	public boolean advance() {
		// index starts at -1, so the first true result points at view 0. Returns false before any
		// load and once the last view is current.
		if (names == null)
			return false;
		else if (index >= count - 1)
			return false;
		index++;
		return true;
	}

	/**
	 * Retrieve current view name string.
	 *
	 * @return Returns the view name if loaded; otherwise, null is returned.
	 */
	public String getName() {
		if (names == null)
			return null;
		// Valid only after advance returned true. With index still -1, List.get throws
		// IndexOutOfBoundsException.
		return names.get(index);
	}

	/**
	 * Retrieve current view definition string.
	 *
	 * @return Returns the query defining the view if loaded; otherwise, null is returned.
	 */
	public String getDefinition() {
		if (definitions == null)
			return null;
		return definitions.get(index);
	}

	@Override
	public void characterData(String value) {
		// Text is collected only inside elements at depth 3 (children of a view element), e.g.
		// <views><myView><query>text</query></myView></views>.
		if (depth == 3)
			text.append(value);
	}

	@Override
	public void endElement(String value) {
		// depth is decremented after this switch, so it still holds the closing element's own
		// level. A depth-2 close records a view named by its element, paired with its query, or
		// null if it had none.
		switch (depth) {
		case 2:
			add(value, lastQuery);
			lastQuery = null;
			break;
		case 3:
			if (ConfigUtils.sameText("query", value)) {
				// Grab entire node contents.
				lastQuery = text.toString();
				text.setLength(0);
			}
		}
		depth--;
	}

	@Override
	public void onEvent(int type, String value) {
	}

	@Override
	public void endDocument(String value) {
	}

	@Override
	public void startDocument(String value) {
	}

	@Override
	public void endCData() {
	}

	@Override
	public void startCData() {
	}

	@Override
	public void startElement(String value) {
		depth++;
		// Text is cleared at each element start, so only the innermost element's text reaches
		// lastQuery.
		text.setLength(0);
	}

	@Override
	public void rawData(char[] value, int start, int len) {
		if (parser != null)
			parser.feed(value, start, len);
	}

	private void add(String viewName, String viewDef) {
		names.add(viewName);
		definitions.add(viewDef);
	}
}
