/*
 * Base for SQL column nodes. It holds a name, alias and nullability fixed at construction, plus
 * details that can be changed later. It supplies defaults that subclasses may override: no table,
 * no parent, no referenced node, not virtual, selectable. getTableName, getQualifiedName and
 * getTypeInfo call getTable and getParent, so overriding those two changes their results.
 */
package EvriLor;

public abstract class ColumnSpec extends SqlNode implements VisitableNode {

    private final String name;
    private final String alias;
    private final boolean nullable;
    private ColumnDetails details;

    protected ColumnSpec(String name, String alias, boolean nullable) {
        this.name = name;
        this.alias = alias;
        this.nullable = nullable;
    }

    public String getName() {
        return this.name;
    }

    public String getAlias() {
        return this.alias;
    }

    public TableRef getTable() {
        return null;
    }

    public String getTableName() {
        TableRef table = this.getTable();
        return table != null ? table.getName() : null;
    }

    /**
     * With table qualified name "s.t", a null name and alias "a", the result is "s.t.a". With no
     * table and neither name nor alias, it is "".
     */
    public String getQualifiedName() {
        StringBuffer qualifiedName = new StringBuffer();
        TableRef table = this.getTable();
        if (table != null) {
            qualifiedName.append(table.getQualifiedName());
        }
        // The dot is added only when a table part was written, so a bare column has no leading
        // dot.
        if (qualifiedName.length() > 0) {
            qualifiedName.append(".");
        }
        if (this.getName() != null) {
            qualifiedName.append(this.getName());
        } else if (this.getAlias() != null) {
            qualifiedName.append(this.getAlias());
        }
        return qualifiedName.toString();
    }

    public SqlNode getParent() {
        return null;
    }

    public boolean isVirtual() {
        return false;
    }

    public boolean isSelectable() {
        return true;
    }

    public DataType getTypeInfo() {
        SqlNode parent = this.getParent();
        // A column without a parent falls back to DataType.defaultType().
        return parent != null ? parent.getDataType() : DataType.defaultType();
    }

    public SqlNode getReferenced() {
        return null;
    }

    public boolean isNullable() {
        return this.nullable;
    }

    public ColumnDetails getDetails() {
        return this.details;
    }

    public void setDetails(ColumnDetails details) {
        this.details = details;
    }

    public abstract boolean matches(String colName);

    public void accept(NodeVisitor visitor) throws Exception {
        visitor.visit(this);
    }

    @Override
    protected void copyFrom(SqlNode that) {
        // Only details are copied, because the other fields are final. that must be a ColumnSpec,
        // or the cast throws ClassCastException.
        this.details = ((ColumnSpec) that).details;
    }
}
