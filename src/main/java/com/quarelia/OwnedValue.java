package com.quarelia;

import org.jdom2.Element;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanTypeAnnotation;
import com.quarelia.bean.Comparisons;
import com.quarelia.bean.Marker;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.OwnedBean;
import com.quarelia.bean.SerializerOptions;

/**
 * Common base class for value implementations.
 */
@Marker
@BeanTypeAnnotation
public abstract class OwnedValue extends PanelDescriptor implements BeanSerializer, PanelSource, Comparable, OwnedBean<OwnedValue> {

	protected OwnedValue() {
	}
	
	private transient ValueOwner owner;
			// Stays null when the value is created with the no-argument constructor.

	protected OwnedValue(ValueOwner owner) {
		if (owner==null) throw new NullPointerException(getClass().toString());
		this.owner = owner;
	}
	
	/** Creates a new value that copies the owner of another value. */
	public OwnedValue(OwnedValue source) {
		this.owner = source.owner;
	}
	
	public abstract OwnedValue withOwner(ValueOwner owner);

	/**
	 * Whether this value contains no content.
	 */
	public abstract boolean isEmpty();
	
	/** Sets the owner of this value.
	 *  Prints a warning and a stack trace if a different owner was already set.
	 */
	public void setOwner(ValueOwner newOwner) {
		if (this.owner==null || this.owner==newOwner) {
			// all good
		} else {
			// client is calling inappropriately
			System.err.println(messages[1]);
			Thread.dumpStack();
		}
		this.owner = newOwner;
	}
	
	/** Returns the owner of this value. */ 
	@Override
	public ValueOwner getSecondaryView() {
		return this.owner;
	}
	
	/** Returns this value itself. */
	@Override
	public final OwnedValue getPrimaryView() {
		return this;
	}
	
	/** Asks the owner to create a binding for this value. */
	public final ValueBinding createBinding() {
		return getSecondaryView().bind(this);
	}
	
	/** A concrete subclass can override this to provide a meta value. */
	public Aggregator getMeta() {
		return null;
	}

	/** Takes over the renames that the visitor carries; a value that names nothing changes nothing (false). */
	public boolean merge(BlockVisitor params) throws FilterException {
		return false;
	}
	
	/** Always equivalent to {@link #equals}. */
	@Override
	public final boolean matches(OwnedValue other) {
		return this.equals(other);
	}

	@Override
	public abstract boolean equals(Object obj);

	@Override
	public abstract int hashCode();


	@Override
	public abstract String toString();
	
	/** A plain description of the content of this value. */
	public abstract String describe();
	
	/** Orders first with {@link Comparisons#compare}, then by {@link #compareSame}.
	 */
	@Override
	public final int compareTo(Object other) {
		final int n = Comparisons.compare(this, other);
		if (n!=0) return n;
		return compareSame((OwnedValue)other);
	}
	
	/** Compares our content with that of another value.
	 * @param other the object to compare against
	 * @return less than 0 (lower in the linear sort order), 0 (equal), or greater than 0 (higher)
	 */
	protected abstract int compareSame(OwnedValue other);
	
	/** Not supported unless a subclass overrides it. */
	@Override
	public NamedElement resolve(SerializerOptions sdb) {
		throw new UnsupportedOperationException(getClass().getName() + messages[0]);
	}

	/**
	 * @throws UnsupportedOperationException unless a subclass overrides it
	 */
	@Override
	public void load(final SerializerOptions options, Element ex) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		throw new UnsupportedOperationException(getClass().getName() + messages[2]);
	}
	
	/**
	 * Sets the table of bean types.
	 */
	public static void setTypes(Bean[] types) {
		OwnedValue.types = types;
	}

	/**
	 * Returns the table of bean types.
	 */
	public static Bean[] getTypes() {
		return types;
	}

	private static Bean[] types;

	private static final String[] messages;

	static {
		setTypes(null);
		final String[] decoded = new String[3];
		int i = 0;
		final String s = "";
		final int j = s.length();
		int c = ' ';
		int k = -1;
		// each entry is a length character followed by that many encoded characters
		if (j > 0) while (true) {
			k++;
			final char[] id = s.substring(k, k + c).toCharArray();
			int q = 0;
			do {
				final int key;
				switch (q % 7) {
				case 0:
					key = 51;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 88;
					break;
				case 3:
					key = 84;
					break;
				case 4:
					key = 101;
					break;
				case 5:
					key = 25;
					break;
				default:
					key = 14;
				}
				id[q] = (char) (id[q] ^ (57 ^ key));
				q++;
			} while (q < id.length);
			decoded[i++] = new String(id).intern();
			if ((k += c) < j) {
				c = s.charAt(k);
			} else {
				break;
			}
		}
		messages = decoded;
	}

}
