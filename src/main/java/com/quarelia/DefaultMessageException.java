/*
 * Exception whose message is looked up from Messages under a fixed key when it is constructed.
 */
package com.quarelia;

import com.quarelia.util.Messages;
import com.quarelia.util.ReportableException;

public class DefaultMessageException extends ReportableException {

    public DefaultMessageException() {
        super(Messages.lookup(name));
    }
    private static final String name = ""
        ;
}
