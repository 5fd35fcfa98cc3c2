package com.quarelia;

/**
 * The parse options of an overlay under the name that FilteredRecordBuilder hands them to
 * {@link OverlayRecordBuilder} with: an {@link OverlayParseOptions}.
 */
public class OverlayConfig extends OverlayParseOptions {
}
