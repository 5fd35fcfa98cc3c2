package com.quarelia.dm._legacy;

/**
 * The tags that the file filters ({@link com.quarelia.NameFilter3}) carry to say which queries a kind of file
 * supports; filters keep their tags in lower case.
 */
final class Tags {

    /** Files whose items can be listed by an {@link ItemQuery}. */
    static final String ITEM = "item";

    private Tags() {
    }
}
