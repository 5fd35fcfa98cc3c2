package com.quarelia;

/**
 * The owner of a {@link ValidatingTextPanel}: told when the input that the panel checks has been found valid.
 */
public interface ValidationOwner {

	/** The input of the panel has been checked and is valid. */
	void inputValidated();
}
