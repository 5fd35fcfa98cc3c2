package com.quarelia;

/**
 * The parse options of an overlay under the name that OverlayJsonParser hands them to
 * {@link OverlayRecordBuilder} with: an {@link OverlayParseOptions}.
 */
public class OverlayDefinition extends OverlayParseOptions {
}
