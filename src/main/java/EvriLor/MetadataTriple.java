/*
 * Immutable holder that pairs a source reference with two value references and returns each one as
 * given.
 */
package EvriLor;

public final class MetadataTriple {

    private final SourceRef source;
    private final ValueRef first;
    private final ValueRef second;

    public MetadataTriple(
            SourceRef source,
            ValueRef first, ValueRef second) {
        this.source = source;
        this.first = first;
        this.second = second;
    }

    public ValueRef getFirst() {
        return this.first;
    }

    public ValueRef getSecond() {
        return this.second;
    }

    public SourceRef getSource() {
        return this.source;
    }
}
