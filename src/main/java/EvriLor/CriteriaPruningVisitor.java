/*
 * Prunes query criteria. Inside the criteria clause, a column reference is dropped when the
 * current table has a profile that lacks the column or marks it as not filterable. visitCondition
 * then rebuilds the tree around what was dropped: a comparison that loses either side vanishes, a
 * logical condition that loses one side becomes the other side, and two comparisons on the same
 * column collapse to the equality one.
 */
package EvriLor;

import java.util.Hashtable;

class CriteriaPruningVisitor extends ExpressionVisitor {
	private final Hashtable<String, TableProfile> profiles;
	private final QueryContext context;
	public CriteriaPruningVisitor(final Hashtable<String, TableProfile> profiles, QueryContext context) {
		this.profiles = profiles;
		this.context = context;
	}

	@Override
	protected ColumnSpec visitColumn(ColumnSpec expn) throws Exception {
		if(QueryClause.CRITERIA == clause) {
			if (!(expn instanceof ColumnReference)) {
				// not a context field, continue
			} else {
				// Profiles are looked up by the folded table name, and a table with no profile
				// keeps all of its columns.
				final String tableName = ConfigUtils.foldCase(this.context.getTableName());
				if (profiles.containsKey(tableName)) {
					ColumnProfile columnProfile = profiles.get(tableName).getColumn(expn.getName());
					if (columnProfile == null || !columnProfile.isFilterable()) {
						// the column cannot be used in the criteria, drop it
						return null;
					}
				}
			}
		}

		return super.visitColumn(expn);
	}

	@Override
	protected Condition visitCondition(Condition expn) throws Exception {
		if (expn instanceof LogicalCondition) {
			LogicalCondition logOp = (LogicalCondition) expn;
			Expression child1 = this.visitExpression(logOp.getLeft());
			Expression child2 = this.visitExpression(logOp.getRight());
			if (child1 == logOp.getLeft() && child2 == logOp.getRight()) {
				if (!(child1 instanceof Comparison) || !(child2 instanceof Comparison)) {
					// not a comparison node, leave as is
				} else {
					Comparison child1Comp = ((Comparison) child1);
					Comparison child2Comp = ((Comparison) child2);
					if (!(child1Comp.getLeft() instanceof ColumnReference) || !(child2Comp.getLeft() instanceof ColumnReference)) {
						// not context fields
					} else {
						ColumnReference cf1 = (ColumnReference) child1Comp.getLeft();
						ColumnReference cf2 = (ColumnReference) child2Comp.getLeft();
						if (!ConfigUtils.namesEqual(cf1.getName(), cf2.getName())) {
							// different columns
						} else {
							// For example, a = 1 joined with a > 0 on the same column returns just
							// a = 1. The left child wins when both are equalities, and when
							// neither is an equality the pair stays as it is.
							if (child1Comp.getOperator() == ComparisonOperator.EQUAL) {
								return child1Comp;
							} else if(child2Comp.getOperator() == ComparisonOperator.EQUAL) {
								return child2Comp;
							}
						}
					}
				}
				return logOp;
			} else if ((child1 != null) && (child2 != null)) {
				// The condition is rebuilt only when a child changed, so untouched subtrees keep
				// their identity for the parent's unchanged check.
				return new LogicalCondition(child1, logOp.getOperator(), child2);
			} else if (child1 != null) {
				return (Condition) child1;
			} else if (child2 != null) {
				return (Condition) child2;
			} else {
				return null;
			}
		} else if (expn instanceof Comparison) {
			Comparison compOp = (Comparison) expn;
			Expression child1 = this.visitExpression(compOp.getLeft());
			Expression child2 = this.visitExpression(compOp.getRight());
			if (child1 == compOp.getLeft() && child2 == compOp.getRight()) {
				return compOp;
			} else if ((child1 != null) && (child2 != null)) {
				return new Comparison(child1, compOp.getOperator(), child2);
			} else {
				// if we eliminated one of the children from either side we now
				// have a bogus criteria
				return null;
			}
		} else {
			return super.visitCondition(expn);
		}
	}
}
