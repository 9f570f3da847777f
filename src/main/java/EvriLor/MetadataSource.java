/*
 * Data component that exposes its schema information and the data connection behind it.
 */
package EvriLor;

public interface MetadataSource extends DataComponent
{
    SchemaInfo getSchema();

    DataConnection getConnection();
}
