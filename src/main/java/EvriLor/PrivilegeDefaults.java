/*
 * Fills in default privilege fields before the base class builds the row: Host is the wildcard %,
 * and each listed privilege column is set to N.
 */
package EvriLor;

final class PrivilegeDefaults extends RecordBase
{
	@Override
	public ResultRow createRow() throws Exception
	{
		setField("Host", "%");

		setField("References_priv", "N");
		setField("Index_priv", "N");
		setField("Create_tmp_table_priv", "N");
		setField("Create_view_priv", "N");
		setField("Create_routine_priv", "N");
		setField("Alter_routine_priv", "N");
		setField("Event_priv", "N");
		setField("Trigger_priv", "N");

		return super.createRow();
	}
}
