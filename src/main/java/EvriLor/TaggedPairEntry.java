package EvriLor;

/**
 * <p>
 * A key/value pairing tied to the data structure that owns it.
 * </p>
 */
class TaggedPairEntry extends PairBase {
	/** Current internal data structure owner. */
	private PairOwner owner;

	/** Current internal data structure. */
	private PairState state = new PairState();

	/** Value reader. */
	private ParamReader reader = new ParamReader();

	/**
	 * Constructs a tagged pairing of two objects.
	 *
	 * @param key
	 *            First object making up pair (considered as key).
	 * @param value
	 *            Second object making up pair (considered as value).
	 * @param owner
	 *            Current internal data structure owner.
	 */
	public TaggedPairEntry(Object key, Object value, PairOwner owner) {
		// Key and value go to the base pair, and the owner is stored as given without checks.
		// state and reader are created per instance.
		super(key, value);
		this.owner = owner;
	}
}
