/*
 * A configuration type that adds nothing to ConfigBase and is parameterised by itself.
 */
package com.quarelia.standardviews.common.azalea;

public class DefaultConfig extends ConfigBase<DefaultConfig> {
}
