/*
 * Base class for visitors over ClassNode. Every visit hook and accept return true, and endVisit
 * does nothing, so subclasses override only the hooks they need. A class-wide default prefix lives
 * in a static field, and the static block sets it to an empty string so getDefaultPrefix does not
 * return null.
 */
package com.quarelia;

public abstract class AbstractVisitor {

    public boolean accept() {
        return true;
    }

    public boolean visitClass(ClassNode node) {
        return true;
    }

    public boolean visitField(ClassNode node) {
        return true;
    }

    public boolean visitMethod(ClassNode node) {
        return true;
    }

    public boolean visitInnerClass(ClassNode node) {
        return true;
    }

    public void endVisit(ClassNode node) {
    }

    private static String defaultPrefix;

    /**
     * Sets the default prefix.
     * @param newDefaultPrefix The default prefix
     */
    public static void setDefaultPrefix(String newDefaultPrefix) {
        defaultPrefix = newDefaultPrefix;
    }

    /**
     * Gets the default prefix.
     * @return Returns the default prefix
     */
    public static String getDefaultPrefix() {
        return defaultPrefix;
    }

    static {
        if (getDefaultPrefix() == null) {
            setDefaultPrefix("");
        }
    }
}
