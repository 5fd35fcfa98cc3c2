/*
 * Supplies a DocsModule set up with a new DocsInit and reports a docs name decoded once when the
 * class loads. Availability is left entirely to FeatureFlags.isEnabled().
 */
package com.quarelia.bean.restapi.docs;

import com.quarelia.FeatureFlags;
import com.quarelia.DocsModule;
import com.quarelia.bean.restapi.docs.swagger.DocsInit;

public class SwaggerDocProvider extends DocsModule {

  private static final String docsName;
  static {
    // Decodes the stored name in place, one char at a time
    char[] chars = "".toCharArray();
    int idx = 0;
    // The length check is needed because a do-while body runs once before its test, so without the
    // check chars[0] would be read on a zero-length array.
    if (chars.length > 0) do {
      int key;
      switch (idx % 7) {
        case 0:
          key = 33;
          break;
        case 1:
          key = 57;
          break;
        case 2:
          key = 65;
          break;
        case 3:
          key = 24;
          break;
        case 4:
          key = 28;
          break;
        case 5:
          key = 53;
          break;
        default:
          key = 41;
          break;
      }
      // The key cycles every seven chars, so index 7 reuses the key of index 0; XOR with the same
      // value applied twice gives back the original char.
      chars[idx] = (char) (chars[idx] ^ (123 ^ key));
      idx++;
    } while (idx < chars.length);
    docsName = new String(chars).intern();
  }
  
  public SwaggerDocProvider() {
    super(new DocsInit());
  }
  
  @Override
  public String getDocsName() {
    // Every instance returns the same static name.
    return docsName;
  }
  
  public static boolean isAvailable() {
    return FeatureFlags.isEnabled();
  }

}
