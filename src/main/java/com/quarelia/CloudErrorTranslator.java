package com.quarelia;

import com.google.cloud.storage.StorageException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorTranslator;

/**
 * Translates the errors of the Google cloud store into {@link ErrorInfo}: the reason that the service gave (else
 * the HTTP code) and its message; other errors are left to the other translators.
 */
public class CloudErrorTranslator
  extends ErrorTranslator
{

  public static final CloudErrorTranslator INSTANCE = new CloudErrorTranslator();

  @Override
  protected ErrorInfo translate(Throwable e)
  {
    if (e instanceof StorageException)
    {
      final StorageException failure = (StorageException) e;
      final String reason = failure.getReason() != null ? failure.getReason() : String.valueOf(failure.getCode());
      return new ErrorInfo(e, reason, failure.getMessage(), false);
    }
    return null;
  }

  private CloudErrorTranslator()
  {
    // private constructor only
  }
}
