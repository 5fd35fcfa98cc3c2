package com.quarelia.standardviews;

/**
 * The image model a view node paints while it is being rendered: a hosted image view sets itself
 * on its node when it is made and clears itself when it has run (see {@link StandardView#setDataModel}).
 */
public interface NodeDataModel {
}
