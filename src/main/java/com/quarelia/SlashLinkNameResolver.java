/*
 * Joins project title and capability name with a slash, so "Sales" and "Export" give
 * "Sales/Export"; a null capability name gives null.
 */
package com.quarelia;

class SlashLinkNameResolver implements LinkNameResolver {
    @Override
    public String combine(String projectTitle, String capabilityName) {
        if (capabilityName == null) {
            return null;
        }
        return projectTitle + "/" + capabilityName;
    }
}
