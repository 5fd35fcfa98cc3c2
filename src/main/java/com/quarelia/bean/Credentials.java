package com.quarelia.bean;

/**
 * The type under which some classes keep their tables of beans ({@link Bean} implements it, so a {@code Bean[]} is a
 * {@code Credentials[]}), with the name-table slot that those classes set while they load. The slot starts set
 * (empty), which keeps its readers on their plain path.
 */
public interface Credentials {

    /**
     * Registers the name table.
     */
    static void setNames(final String[] table) {
        Bean.credentialNames = table;
    }

    /**
     * Returns the registered name table.
     */
    static String[] getActive() {
        return Bean.credentialNames;
    }
}
