package EvriLor;

/** An interface used to tell if a String is accepted or not by some client.
 */
public interface StringFilter
{
	/** Test if a String should be accepted. Return true to accept it.
	 * @param value The String to test.
	 * @return The truth.
	 *  */
	boolean accept(String value);
}
