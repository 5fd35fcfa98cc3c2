package com.quarelia.datamodel;

/**
 * One child of an {@link Expandable}: an item of its grid.
 */
public interface GridItem {

}
