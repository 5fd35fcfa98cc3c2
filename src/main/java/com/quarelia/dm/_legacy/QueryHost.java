package com.quarelia.dm._legacy;

import java.awt.Component;

/**
 * What hosts the new-search action ({@link DataQuery}): the component its selector is shown over.
 */
class QueryHost {

    /** The component the selector dialogs are shown over. */
    Component parent;
}
