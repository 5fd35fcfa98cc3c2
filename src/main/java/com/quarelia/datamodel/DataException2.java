/*
 * Builds one shared exception message at class load by XOR-ing each char with 85 combined with a
 * key that cycles through seven characters.
 */
package com.quarelia.datamodel;

public class DataException2 extends RuntimeException {
  private static final String strings;
  static {
    char[]
      chars = "".toCharArray();
    int
      len = chars.length, n = 0;

    // The transform loop is skipped for an empty array.
    if (chars.length > 0) do {
      char key;
      switch (n % 7) {
      case 0: key='G';break;
      case 1: key='n';break;
      case 2: key='q';break;
      case 3: key='5';break;
      case 4: key=']';break;
      case 5: key=':';break;
      default: key='7';break;
      }
      chars[n] = (char)(chars[n] ^ (85 ^ key));
      n++;
    } while (n < len);
    strings = new String(chars).intern();
  }

  public DataException2() {
    super(
      strings);  
  }

}
