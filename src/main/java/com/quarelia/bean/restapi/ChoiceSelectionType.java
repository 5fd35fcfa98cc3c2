package com.quarelia.bean.restapi;

/**
 * How the choices of an option are selected ({@link OptionMeta#choiceSelectionType}).
 * OptionMeta only copies, compares and hashes the value, and no file names a constant, so none is
 * declared; the field stays null.
 */
public enum ChoiceSelectionType {
}
