package com.quarelia;

import com.azure.core.exception.AzureException;
import com.azure.storage.file.datalake.models.DataLakeStorageException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ExceptionTranslator;

public class DataLakeTranslator extends ExceptionTranslator {

  public static final DataLakeTranslator INSTANCE;

  private DataLakeTranslator() {
  }

  @Override
  protected ErrorInfo translate(Throwable errorException) {

    if (errorException instanceof DataLakeStorageException) {
      DataLakeStorageException e = (DataLakeStorageException) errorException;
      if (strings[4].equals(e.getErrorCode())) {
        return new ErrorInfo(errorException, strings[1], strings[3], false);
      }
      if (strings[2].equals(e.getErrorCode())) {
        return new ErrorInfo(errorException, strings[0], strings[5], false);
      }
    }
    if (errorException instanceof AzureException) {
      return new ErrorInfo(errorException, strings[0], errorException.getMessage(), false);
    }
    return null;
  }
  private static final String[] strings;
  static {
    // Strings are stored as length-prefixed XOR-encoded chunks in two blocks with different keys.
    String[] decoded = new String[6];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u000b';
    int position = -1;
    int key = 14;
    boolean secondBlock = false;
    if (encoded.length() != 0) while (true) {
      position++;
      char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 94;
            break;
          case 1:
            mask = 18;
            break;
          case 2:
            mask = 32;
            break;
          case 3:
            mask = 71;
            break;
          case 4:
            mask = 125;
            break;
          case 5:
            mask = 5;
            break;
          default:
            mask = 35;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(position);
        continue;
      }
      if (secondBlock) {
        break;
      }
      secondBlock = true;
      encoded = "";
      encodedLength = "".length();
      chunkLength = '\u0012';
      position = -1;
      key = 83;
    }
    strings = decoded;
    INSTANCE = new DataLakeTranslator();
  }
}
