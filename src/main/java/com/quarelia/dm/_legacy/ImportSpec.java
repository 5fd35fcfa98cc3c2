package com.quarelia.dm._legacy;

/**
 * The spec of one import of a model as {@link ModelComparer} compares it ({@link FieldExclusionPolicy}).
 */
class ImportSpec {
}
