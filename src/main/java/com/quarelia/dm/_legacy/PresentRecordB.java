/*
 * Same owner-required hasValue check, declared with package access instead of protected.
 */
package com.quarelia.dm._legacy;

class PresentRecordB extends ReportFieldHolder {

    NamedItem owner;

    @Override
    boolean hasValue() {
        return super.hasValue() && owner != null;
    }

}
