package com.quarelia;

/**
 * Makes the item of a kind for a project: what {@link ItemInfo#getFactory()} hands back, so that a wrapper can
 * make the same item again for another project.
 */
public interface ItemFactory {

	ItemInfo create(Project project);
}
