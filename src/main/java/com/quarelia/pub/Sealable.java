package com.quarelia.pub;

/** A component that can be sealed: once sealed, its state is fixed. */
public interface Sealable {
	boolean isSealed();
}
