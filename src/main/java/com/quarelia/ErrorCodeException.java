package com.quarelia;

import com.quarelia.queryapi.ErrorCode;

/**
 * An error that carries its error code (ProjectSecurityException2), thrown and caught by the dataset tasks
 * (MergeTask, SimpleViewTask, ServiceDataset) and FieldMappingEditor. Unchecked: SimpleViewTask and
 * ServiceDataset declare it on performChanges overrides whose base does not. An error in loading a project
 * (ServiceHelper.toHttpError answers a ProjectSecurityException2 among the other kinds of LoadException3).
 */
public class ErrorCodeException extends LoadException3 {

    public final ErrorCode code;

    public ErrorCodeException(ErrorCode code, Throwable cause, String message) {
        super(code == ErrorCode.PROJECT_SECURITY_ERROR ? InputSettingsBase.PROJECT_SECURITY_SETTINGS_ERROR : InputSettingsBase.PROJECT_STORAGE_ERROR, message, null);
        if (cause != null) initCause(cause);
        this.code = code;
    }
}
