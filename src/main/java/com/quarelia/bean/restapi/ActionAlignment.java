package com.quarelia.bean.restapi;

/**
 * Where the action of an option is placed ({@link OptionMeta#actionAlignment}).
 * OptionMeta only copies, compares and hashes the value, and no file names a constant, so none is
 * declared; the field stays null.
 */
public enum ActionAlignment {
}
