/*
 * Looks up a class by exact, case-sensitive name: each equal name seen overwrites match, and
 * accept reports false once a match has been found.
 */
package com.quarelia;

class NameLookupFilter extends ColumnFilter {
    private boolean found = false;
    private final String name;
    public ClassNode match = null;

    NameLookupFilter(String name) {
        this.name = name;
    }

    @Override
    public boolean visitClass(ClassNode property) {
        if (property.name.equals(this.name)) {
            this.found = true;
            this.match = property;
        }
        return true;
    }

    @Override
    public boolean accept() {
        return !this.found;
    }
}
