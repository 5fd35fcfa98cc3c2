package com.quarelia.dm._legacy;

import com.quarelia.TaskException;

/**
 * What fills a form panel with its content when the panel is set up (DelegatingTask hands the work on to it).
 */
interface ContentInitializer {

    /** Fills the panel's content. */
    void initialize() throws TaskException;
}
