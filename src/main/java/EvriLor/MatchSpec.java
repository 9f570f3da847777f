package EvriLor;

/**
 * A statement that works on the nodes of one table that match its WHERE: UPDATE and DELETE.
 */
public interface MatchSpec extends QueryModel {
	TableRef getTarget();

	/**
	 * The WHERE condition; null when there is none.
	 */
	Condition getWhere();

	/**
	 * The target's alias (or name) when tableName names the target, else tableName.
	 */
	default String getAlias(String tableName) {
		TableRef target = getTarget();
		if (ConfigUtils.equalsIgnoreCase(tableName, target.getName()) || ConfigUtils.equalsIgnoreCase(tableName, target.getAlias())) {
			return target.getAlias();
		}
		return tableName;
	}
}
