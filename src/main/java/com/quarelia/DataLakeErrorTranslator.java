package com.quarelia;

import com.azure.storage.file.datalake.models.DataLakeStorageException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorTranslator;

/**
 * Translates the errors of the Azure data lake store into {@link ErrorInfo}: the store's error code (else the
 * HTTP status) and the message that the service gave; other errors are left to the other translators.
 */
public class DataLakeErrorTranslator
  extends ErrorTranslator
{

  public static final DataLakeErrorTranslator INSTANCE = new DataLakeErrorTranslator();

  @Override
  protected ErrorInfo translate(Throwable e)
  {
    if (e instanceof DataLakeStorageException)
    {
      final DataLakeStorageException failure = (DataLakeStorageException) e;
      final String code = failure.getErrorCode() != null ? failure.getErrorCode()
          : String.valueOf(failure.getStatusCode());
      final String details = failure.getServiceMessage() != null ? failure.getServiceMessage() : failure.getMessage();
      return new ErrorInfo(e, code, details, false);
    }
    return null;
  }

  private DataLakeErrorTranslator()
  {
    // private constructor only
  }
}
