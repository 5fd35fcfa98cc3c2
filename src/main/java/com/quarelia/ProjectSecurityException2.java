/*
 * Exception that reports the given message under ErrorCode.PROJECT_SECURITY_ERROR, passing null as
 * the middle superclass argument.
 */
package com.quarelia;

import com.quarelia.queryapi.ErrorCode;

public class ProjectSecurityException2 extends ErrorCodeException {

    public ProjectSecurityException2(String message) {
        super(ErrorCode.PROJECT_SECURITY_ERROR, null, message);
    }

}
