package com.quarelia.dm._legacy;

/**
 * What shows a selection and shows it again once a selection dialog has answered (CallbackRunner).
 */
interface SelectionController {

    /** Shows the selection again. */
    void refresh();
}
