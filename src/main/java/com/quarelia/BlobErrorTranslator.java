package com.quarelia;

import com.azure.storage.blob.models.BlobStorageException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorTranslator;

/**
 * Translates the errors of the Azure blob store into {@link ErrorInfo}: the store's error code (else the HTTP
 * status) and the message that the service gave; other errors are left to the other translators.
 */
public class BlobErrorTranslator
  extends ErrorTranslator
{

  public static final BlobErrorTranslator INSTANCE = new BlobErrorTranslator();

  @Override
  protected ErrorInfo translate(Throwable e)
  {
    if (e instanceof BlobStorageException)
    {
      final BlobStorageException failure = (BlobStorageException) e;
      final String code = failure.getErrorCode() != null ? failure.getErrorCode().toString()
          : String.valueOf(failure.getStatusCode());
      final String details = failure.getServiceMessage() != null ? failure.getServiceMessage() : failure.getMessage();
      return new ErrorInfo(e, code, details, false);
    }
    return null;
  }

  private BlobErrorTranslator()
  {
    // private constructor only
  }
}
