/*
 * Named argument that also acts as a report node. The constructor passes the root container to
 * setContainer and keeps it in its own field for getRootContainer, and the node describes itself
 * as one column labelled with its display text.
 */
package EvriLor;

public abstract class AbstractReportNode extends NamedArgument 
		implements MetadataSource, ArgumentList {
	ReportContainer rootContainer;
	
	public AbstractReportNode(String aName, ArgumentList parent, ReportContainer rootContainer) {
		super(aName, parent);
		this.setContainer(rootContainer);
		this.rootContainer = rootContainer;
	}
	
	@Override
	protected ColumnDescriptor createDescriptor(int arrayIndex, int dimension) {
		String displayText = this.getDisplayText();
		// A null display text becomes empty, so both label arguments of the descriptor are
		// non-null.
		if (displayText == null) {
			displayText = "";
		}
		return new ColumnDescriptor(arrayIndex, "", "", displayText,
				displayText, this.getTypeName(), this.getTypeCode(), 16, 0, 1, 0, 0, false, false, 
				false, true, true, false, false, null, null, null);

	}

	@Override
	public ReportContainer getRootContainer() {
		return this.rootContainer;
	}
	
}
