package com.quarelia;

/**
 * A listener of the changes of a schema's option values (ViewSynchronizer hangs one on the schemas it synchronizes,
 * see {@link DefaultValue#addListener(Filter3)}): it lets every change through.
 */
class ColourChangeListener extends AcceptAllFilter3 {
}
