package EvriLor;

/**
 * Zero length, so sharing one instance cannot carry changes between users.
 */
class Constants {
	// Shared empty byte array.
	public static final byte[] EMPTY = new byte[0];
}
