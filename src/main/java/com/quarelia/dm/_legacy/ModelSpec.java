package com.quarelia.dm._legacy;

/**
 * The spec of a whole model as {@link ModelComparer} compares it: its file sources take part in the comparison
 * ({@link FieldExclusionPolicy}).
 */
class ModelSpec {
}
