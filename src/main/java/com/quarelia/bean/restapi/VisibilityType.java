package com.quarelia.bean.restapi;

/**
 * How the visibility rules of an option are applied ({@link OptionMeta#visibilityType}).
 * OptionMeta only copies, compares and hashes the value, and no file names a constant, so none is
 * declared; the field stays null.
 */
public enum VisibilityType {
}
