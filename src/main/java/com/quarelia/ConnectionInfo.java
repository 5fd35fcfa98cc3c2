/*
 * Holds connection fields and offers two services: opening a location's data as an InputConnection
 * and rendering the fields into one string. openInput resolves the location's target, connects it
 * to get a DataSource2, and returns a wrapper whose calls go straight to that source. format joins
 * scheme, host and a user part built from entries of a decoded string table.
 */
package com.quarelia;

public class ConnectionInfo {

  public String scheme;
  public String host;
  public String username;
  public String password;

  public ConnectionInfo() {}

  /**
   * Opens the data of the location through its kind (the location's target connects to it): the connection's open()
   * is that source's open(), its close() the source's close().
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public InputConnection openInput(FileLocationOptions2 location) throws java.io.IOException {
    final FileLocationOptionsGroup kind = location.getTarget();
    // A location without a target cannot be opened, and the exception message is the location's
    // string form.
    if (kind == null) {
      throw new java.io.FileNotFoundException(String.valueOf(location));
    }
    // Connects once, when openInput runs, and every later open() on the returned connection uses
    // this same source.
    final DataSource2 source = kind.connect(location);
    return new InputConnection() {
      @Override
      public java.io.InputStream open() throws java.io.IOException {
        return source.open();
      }

      @Override
      public void close() throws java.io.IOException {
        source.close();
      }
    };
  }

  public String format() {

    String scheme = this.scheme;
    String host = this.host;
    String userpass;
    // Without a username the user part is a fixed table entry and the password is ignored, while
    // with one a null password is rendered as the text "null" by string concatenation.
    if (username == null) {
      userpass = strings[0];
    } else {
      userpass = username + strings[1] + password;
    }

    return scheme + "" + host + "" + userpass + "";

  }

  private static final String[] strings;

  static {
    String[] strings2 = new String[2];
    // Decodes the string table; each further chunk is prefixed by its length.
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    int chunkLength = 6;
    int offset = -1;
    if (encoded.length() > 0) while (true) {
      offset++;
      char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      boolean first = chars.length <= 1;
      while (first || pos < chars.length) {
        first = false;
        int key;
        switch (pos % 7) {
          case 0:
            key = 24;
            break;
          case 1:
            key = 116;
            break;
          case 2:
            key = 34;
            break;
          case 3:
            key = 31;
            break;
          case 4:
            key = 44;
            break;
          case 5:
            key = 4;
            break;
          default:
            key = 43;
            break;
        }
        chars[pos] = (char)(chars[pos] ^ (101 ^ key));
        pos++;
      }
      strings2[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset >= encodedLength) {
        break;
      }
      // The character after each chunk gives the length of the next one.
      chunkLength = encoded.charAt(offset);
    }
    strings = strings2;
  }
}
