package com.quarelia.datamodel;

/** The kind of a {@link TranslationEntry}: a plain value, a list, or a nested object or list of them. */
public enum EntryType {
	VALUE, LIST, NESTED_OBJECT, NESTED_LIST
}
