package com.quarelia.dm._legacy;

/**
 * The fixed-width text layout as an import format: it owns the provider of its import wizard page
 * ({@link RecordEncoderProvider}, which makes a {@link FixedWidthPanel}).
 */
class FixedWidthFormat {
}
