package EvriLor;

/**
 * <p>
 * Simple marker interface.
 * </p>
 */
public interface MarkerInterface {
}
