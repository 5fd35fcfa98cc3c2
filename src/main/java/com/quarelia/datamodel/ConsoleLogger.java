package com.quarelia.datamodel;

public class ConsoleLogger implements ErrorReporter {

  private boolean printToStderr = true;
  private boolean printStackTrace = true;

  private static final String[] strings;

  static {
    // decodes the keyed string table
    String[] decoded = new String[2];
    String blob = "";
    int[] masks = {18, 51, 121, 14, 91, 10, 33};
    int count = 0;
    int pos = 0;
    int chunkLength = '\u0002';
    while (blob.length() != 0) {
      char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        chars[index] = (char) (chars[index] ^ (76 ^ masks[index % 7]));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos >= blob.length()) {
        break;
      }
      chunkLength = blob.charAt(pos);
      pos++;
    }
    strings = decoded;
  }

  /*package*/ ConsoleLogger() {
  }

  @Override
  public void reportError(LogRecord logRecord, String message, Exception e) {
    if (printStackTrace && e != null) {
      e.printStackTrace();
    }

    if (printToStderr) {
      System.err.println(logRecord.getScriptKind()+strings[1]+logRecord.getId()+strings[0]+logRecord.getBlockName()+strings[0]+logRecord.getDetails()+strings[0]+message);
    }
  }

}
