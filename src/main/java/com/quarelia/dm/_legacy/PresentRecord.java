/*
 * Reports a value only if the inherited check passes and owner is set.
 */
package com.quarelia.dm._legacy;

class PresentRecord extends ReportFieldHolder {

    NamedItem owner;

    @Override
    protected boolean hasValue() {
        return super.hasValue() && owner != null;
    }

}
