/*
 * Request carrying the name of a Python package to install; its text form is a fixed prefix
 * followed by that name.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.annotation.JsonPropertyDescription;

public class PackageInstallRequest implements TableSource2 {

  /**
   * The field is public and read directly by toString; the annotation supplies its JSON property
   * description.
   */
  @JsonPropertyDescription("The Python package to be installed.")
  public String package_name;

  @Override
  public String toString() {
    // A null package_name is rendered as the text null by string concatenation.
    return prefix + package_name;
  }

  private static final String prefix;
  static {
     char[] chars = "".toCharArray();
     int charCount = chars.length;
     int index = 0;
     int key = 95;
     boolean checkDone = charCount > 1;
     // Each char is XORed with key combined with a salt chosen by its index modulo 7, and the
     // result is interned into prefix once every index has been processed.
     if (chars.length == 0) prefix = new String(chars).intern(); else while (true) {
        if (!checkDone) {
           int target = index;
           while (true) {
              char ch = chars[target];
              int salt;
              switch (index % 7) {
              case 0:
                 salt = 54;
                 break;
              case 1:
                 salt = 36;
                 break;
              case 2:
                 salt = 23;
                 break;
              case 3:
                 salt = 21;
                 break;
              case 4:
                 salt = 102;
                 break;
              case 5:
                 salt = 97;
                 break;
              default:
                 salt = 35;
                 break;
              }
              chars[target] = (char) (ch ^ (key ^ salt));
              index++;
              if (key != 0) {
                 break;
              }
              target = key;
           }
           checkDone = true;
           continue;
        }
        if (charCount <= index) {
           prefix = new String(chars).intern();
           break;
        }
        checkDone = false;
     }
  }
}
