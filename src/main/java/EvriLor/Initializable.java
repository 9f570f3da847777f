package EvriLor;

/**
 * An object that is made ready in a step after it is built.
 */
public interface Initializable {
	void initialize() throws Exception;
}
