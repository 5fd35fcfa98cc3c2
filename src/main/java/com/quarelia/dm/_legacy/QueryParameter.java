/*
 * Wraps one string value that is added to an HTTP client parameter list under a fixed name taken
 * from the decoded string table; toString returns that value. The public constructor rejects null,
 * while the package-private one leaves the value null for the shared EMPTY instance. EMPTY is
 * created inside the static initializer after the table, on both the empty-table path and the
 * decoded path, since the final field must be assigned exactly once there.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;

/**
 * A query parameter value. Calls to toString return the value of the parameter.
 */
public class QueryParameter {

  private static final String[] strings;
  // Decodes the string table
  static {
    String[] strArray = new String[2];
    int nStr = 0;
    String str = "";
    int len = "".length();
    char chunkLength = '\u0015';
    int offset = -1;
    if (len == 0) {
      strings = strArray;
      EMPTY = new EmptyQueryParameter();
    } else
    outer:
    while (true) {
      offset++;
      char[] chars = str.substring(offset, offset + chunkLength).toCharArray();
      int charCount = chars.length;
      int nChar = 0;
      int key = 89;
      boolean decodeNext = charCount <= 1;
      while (true) {
        if (decodeNext) {
          int xorVal;
          switch (nChar % 7) {
          case 0:  xorVal = 50; break;
          case 1:  xorVal = 119; break;
          case 2:  xorVal = 35; break;
          case 3:  xorVal = 26; break;
          case 4:  xorVal = 14; break;
          case 5:  xorVal = 58; break;
          default: xorVal = 11; break;
          }
          chars[nChar] = (char) (chars[nChar] ^ (key ^ xorVal));
          nChar++;
          decodeNext = false;
          continue;
        }
        if (charCount <= nChar) {
          strArray[nStr++] = (new String(chars)).intern();
          if ((offset += chunkLength) < len) {
            chunkLength = str.charAt(offset);
            break;
          }
          strings = strArray;
          EMPTY = new EmptyQueryParameter();
          break outer;
        }
        decodeNext = true;
      }
    }
  }

  /**
   * Assigned in the static block above rather than here, so it can follow the string table.
   */
  public static final QueryParameter EMPTY;

  private final String value;

  // Create an empty parameter
  QueryParameter() {
    this.value = null;
  }

  public QueryParameter(String value) {
    if (value==null) {
      // The message is entry 0 of the table.
      throw new IllegalArgumentException(strings[0]);
    }
    this.value = value;
  }

  /**
   * Adds this parameter as a name/value pair.
   */
  public void addParameter(List<NameValuePair> pairs) throws IOException {
    // The pair's name is table entry 1, and its value is this parameter's stored string.
    pairs.add(new NameValuePair(strings[1], value));
  }

  @Override
  public String toString() {
    // Null for an instance made with the no-argument constructor.
    return value;
  }
}
