package com.quarelia;

import com.dropbox.core.DbxException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorTranslator;

/**
 * Translates the errors of the Dropbox client into {@link ErrorInfo}: the kind of failure (the exception's class, as
 * the client names them) and the message that came with it; other errors are left to the other translators.
 */
public class DropboxErrorTranslator
  extends ErrorTranslator
{

  public static final DropboxErrorTranslator INSTANCE = new DropboxErrorTranslator();

  @Override
  protected ErrorInfo translate(Throwable e)
  {
    if (e instanceof DbxException)
    {
      return new ErrorInfo(e, e.getClass().getSimpleName(), e.getMessage(), true);
    }
    return null;
  }

  private DropboxErrorTranslator()
  {
    // private constructor only
  }
}
