/*
 * A placeholder value that carries only an owner and is never empty. Every instance equals every
 * other, shares one hash code and orders as equal to any other of its kind. Saving and loading
 * write and read nothing. Copies made through withOwner and get2 carry over nothing beyond the
 * owner.
 */
package com.quarelia;

import org.jdom2.Element;

import com.quarelia.util.ValueWriter;

public final class BlankValue extends OwnedValue {

	public BlankValue(ValueOwner newOwner) {
		super(newOwner);
	}
	
	public BlankValue() {
	}
	
	/** A blank value owned by the secondary view of a property context, which is its value owner. */
	public BlankValue(PanelOwner newOwner) {
		super((ValueOwner) newOwner);
	}
	
	public BlankValue(BlankValue v) {
		super(v);
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public OwnedValue withOwner(ValueOwner newOwner) {
		return new BlankValue(newOwner);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BlankValue)) return false;
		return true;
	}
	
	
	/**
	 * Set once by the static initializer below and returned by toString.
	 */
	static private final String label;

	@Override
	public void save(com.quarelia.util.ObjectWriter out) {
	}

	@Override
	public int hashCode() {
		// Equality depends only on the type, so every instance must return the same constant hash.
		return 481516234;
	}

	@Override
	public String toString() {
		return label;
	}

	@Override
	public String describe() {
		return null;
	}

	@Override
	protected int compareSame(OwnedValue obj) {
		return 0;
	}
	
	@Override
	public com.quarelia.bean.Provider get2() {
		// A fresh copy is returned through the copy constructor, so the caller never shares this
		// instance.
		return new BlankValue(this);
	}

	@Override
	public com.quarelia.bean.NamedElement resolve(com.quarelia.bean.SerializerOptions options) {
		return new com.quarelia.bean.NamedElement(this, options);
	}

	@Override
	public void load(com.quarelia.bean.SerializerOptions options, Element xe) {
	}
	
	
	//
	// Labels
	//
	
	static {
		// Decode the label
		char[] cs = "".toCharArray();
		int pos = 0;
		// The loop body runs only when the string has characters; each character is XORed with a
		// fixed key combined with one of seven masks chosen by its position modulo 7.
		if (cs.length != 0)
		if (cs.length > 0) do {
			int mask;
			switch (pos % 7) {
			case 0:
				mask = 89;
				break;
			case 1:
				mask = 111;
				break;
			case 2:
				mask = 78;
				break;
			case 3:
				mask = 81;
				break;
			case 4:
				mask = 109;
				break;
			case 5:
				mask = 73;
				break;
			default:
				mask = 74;
				break;
			}
			cs[pos] = (char) (cs[pos] ^ (123 ^ mask));
			pos++;
		} while (pos < cs.length);
		label = new String(cs).intern();
	}

}
