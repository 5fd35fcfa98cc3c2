package com.quarelia;

import com.quarelia.queryapi.ErrorCode;

/**
 * An error that carries its error code (ProjectSecurityException2), thrown and caught by the dataset tasks
 * (MergeTask, SimpleViewTask, ServiceDataset) and FieldMappingEditor. Unchecked: SimpleViewTask and
 * ServiceDataset declare it on performChanges overrides whose base does not.
 */
public class ErrorCodeException extends RuntimeException {

    public final ErrorCode code;

    public ErrorCodeException(ErrorCode code, Throwable cause, String message) {
        super(message, cause);
        this.code = code;
    }
}
