package com.quarelia.datamodel;

/**
 * The text input block definition that offers the text input presets (SimpleFieldTable, FieldCatalogTable,
 * NullableFieldTable, NullableFieldView) as its variants; the presets keep it as their owner.
 */
interface SourceOwner {
}
