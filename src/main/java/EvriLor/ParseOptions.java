/*
 * Holds parse flags as public fields; trimming, case-insensitivity and multiline are on by
 * default, the rest off.
 */
package EvriLor;

public class ParseOptions
{
	public boolean trimValues = true;
	public boolean ignoreCase = true;
	public boolean multiline = true;
	public boolean strict = false;
	public boolean verbose = false;
	public boolean debug = false;
	public boolean compact = false;
}
