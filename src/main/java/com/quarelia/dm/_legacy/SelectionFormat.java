package com.quarelia.dm._legacy;

/**
 * The JSON layout whose rows are a selection of the document's tree, as an import format: it owns the provider of its
 * import wizard page ({@link MediaEncoderProvider}, which makes a {@link SelectionSourcePanel}).
 */
class SelectionFormat {
}
