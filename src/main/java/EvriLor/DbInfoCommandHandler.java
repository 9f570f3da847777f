/*
 * Runs call db.info() by setting it as the Query parameter before the inherited execute.
 */
package EvriLor;

public class DbInfoCommandHandler extends JsonFieldMetadataReader
{
	@Override
	public void execute(ResultContext rc) throws ProcessingException
	{
		this.setParameter("\"call db.info()\"", "Query");
		
		super.execute(rc);
	}	
}
