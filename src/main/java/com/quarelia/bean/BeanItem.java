package com.quarelia.bean;

/**
 * The type under which some classes keep their tables of beans ({@link Bean} implements it, so a {@code Bean[]} is a
 * {@code BeanItem[]}), with the name table that those classes register while they load, as {@link Bean#initialize}
 * does.
 */
public interface BeanItem {

    /**
     * Registers the name table.
     */
    static void initialize(final String[] table) {
        Bean.initialize(table);
    }
}
