package com.quarelia.datamodel;

/**
 * The options of a block that imports a stored model ({@link ModelImporter}); its definition finds the stored item
 * that they name ({@link DataRegistry}).
 */
public abstract class ImporterOptions extends BlockOptions {
}
