/*
 * Default configuration: calls configure(3, 6, false), then sets mode to 3.
 */
package EvriLor;

class LzmaDefaultConfig extends AbstractExtensionField
{
	public LzmaDefaultConfig()
	{
		this.configure(3, 6, false);
		
		mode = 3;
	}
}
