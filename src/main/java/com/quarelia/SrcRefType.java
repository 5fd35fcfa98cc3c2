package com.quarelia;

/**
 * The kinds of the sources that a reference points to.
 */
public enum SrcRefType {
	OTHER
}
