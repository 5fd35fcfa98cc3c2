package com.quarelia.standardviews;

import com.quarelia.Plugin;

/** A part of the standard views module (StandardViewsModule): a plug-in whose steps are those of {@link Plugin}. */
public class StandardViewPlugin01 extends Plugin {
}
