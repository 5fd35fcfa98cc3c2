/*
 * Passes every constructor argument to AbstractNode2 unchanged and adds no setup work of its own.
 */
package com.quarelia.entity;

import com.quarelia.AbstractNode2;

public class BooleanFlagsRule extends AbstractNode2 {

	public BooleanFlagsRule(String datasetToken, String origin, String outputFile, boolean image, boolean excel, boolean zip, boolean signed) {
		super(datasetToken, origin, outputFile, image, excel, zip, signed);
	}

	@Override
	protected void setUp() {
		// nothing to set up
	}

}
