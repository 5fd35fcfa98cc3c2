package com.quarelia.bean.restapi;

/**
 * The internal layout of an option's choices ({@link OptionMeta#choicesLayoutType}).
 * OptionMeta only copies, compares and hashes the value, and no file names a constant, so none is
 * declared; the field stays null.
 */
public enum ChoicesLayout {
}
