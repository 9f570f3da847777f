package EvriLor;

/**
 * Basic information about the driver: product name, version and default charset.
 **/
public class DriverInfo{
	/**
	 * These are not final, so an assignment anywhere changes them for all readers.
	 */
	public static String PRODUCT_NAME = "Example MySQL Remoting";
	public static String PRODUCT_VERSION = "5.0.0";
	public static String DEFAULT_CHARSET = "utf8";
}
