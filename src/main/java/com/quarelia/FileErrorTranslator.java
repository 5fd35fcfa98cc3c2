package com.quarelia;

import java.io.FileNotFoundException;
import java.nio.file.FileSystemException;

import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorTranslator;

/**
 * Translates the errors of local files into {@link ErrorInfo}: the kind of failure (the exception's class: no such
 * file, access denied, ...) and its message, which names the file; other errors are left to the other translators.
 */
public class FileErrorTranslator
  extends ErrorTranslator
{

  public static final FileErrorTranslator INSTANCE = new FileErrorTranslator();

  @Override
  protected ErrorInfo translate(Throwable e)
  {
    if (e instanceof FileSystemException || e instanceof FileNotFoundException)
    {
      return new ErrorInfo(e, e.getClass().getSimpleName(), e.getMessage(), true);
    }
    return null;
  }

  private FileErrorTranslator()
  {
    // private constructor only
  }
}
