package com.quarelia.bean.restapi;

/**
 * The width choice of an option's editor ({@link OptionMeta#width}).
 * OptionMeta only copies, compares and hashes the value, and no file names a constant, so none is
 * declared; the field stays null.
 */
public enum StatisticBase {
}
