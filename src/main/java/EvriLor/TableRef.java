package EvriLor;

/**
 * A table named in a statement, with its catalog, schema and alias as written, and the join that
 * follows it in the FROM clause.
 */
public class TableRef extends FromItem {
	private final String catalog;
	private final String schema;
	private final String name;
	private final String alias;
	private JoinNode join;

	public TableRef(String name, String alias) {
		this(null, null, name, alias);
	}

	public TableRef(String catalog, String schema, String name, String alias) {
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
		this.alias = alias;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}

	/**
	 * The alias, or the name when the table has none.
	 */
	public String getAlias() {
		return ConfigUtils.isNullOrEmpty(alias) ? name : alias;
	}

	/**
	 * Catalog, schema and name joined by dots, leaving out the parts that are not given.
	 */
	public String getQualifiedName() {
		StringBuilder qualifiedName = new StringBuilder();
		for (String part : new String[] { catalog, schema }) {
			if (!ConfigUtils.isNullOrEmpty(part)) {
				qualifiedName.append(part).append(".");
			}
		}
		return qualifiedName.append(name).toString();
	}

	public boolean hasJoin() {
		return join != null;
	}

	public JoinNode getJoin() {
		return join;
	}

	public void setJoin(JoinNode join) {
		this.join = join;
	}
}
