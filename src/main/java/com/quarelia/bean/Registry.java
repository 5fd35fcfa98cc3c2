package com.quarelia.bean;

/**
 * The type under which some classes keep their tables of beans ({@link Bean} implements it, so a {@code Bean[]} is a
 * {@code Registry[]}); OrFilterRowEvaluator reads such a table and only tests it for null.
 */
public interface Registry {

    /**
     * The name table as the last loading class registered it, as {@link Bean#current()} gives it; its readers only
     * test it for null (datamodel WeightedSeries).
     */
    static String[] getInstance() {
        return Bean.current();
    }

    /** The registry bean of the running program, as {@link Bean#getRegistryInstance()} gives it. */
    static Bean getRegistryInstance() {
        return Bean.getRegistryInstance();
    }

    /** Registers the name table, as {@link Bean#setRegistryNames(String[])} does. */
    static void setRegistryNames(final String[] table) {
        Bean.setRegistryNames(table);
    }
}
