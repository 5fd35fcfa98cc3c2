package com.quarelia.dm;

/**
 * The icon names that block definitions show for their kind of block (as datamodel.BlockLabels holds their labels).
 * The names are among the product's hidden strings, so they stay unset here.
 */
public final class BlockIcons {

	public static String PYTHON;

	private BlockIcons() {
	}
}
