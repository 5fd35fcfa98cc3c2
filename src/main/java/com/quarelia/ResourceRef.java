/*
 * Pairs a name and a host condition with an optional provider identity, whose tenant id serves as
 * the display name. setProvider stores the identity after passing it through BeanUtils3.resolve.
 * Until a non-null identity is stored, getDisplayName returns a fallback name built once in the
 * static initializer.
 */
package com.quarelia;

public final class ResourceRef {
   
   ResourceRef(String name, CountCondition host) {
      this.name = name;
      this.host = host;
   }

   public void setProvider(Identity r) {
      this.provider = com.quarelia.bean.BeanUtils3.resolve(r);
   }

   public String getDisplayName() {      
      // A null provider, whether it was never set or was resolved to null, yields the fallback
      // name.
      return this.provider == null ? ResourceRef.fallbackName: this.provider.getTenantId();
   }

    final String name;
    final CountCondition host;

    private Identity provider;
    private static final String fallbackName;
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // strings of at most one character are decoded before the length is checked
        boolean lengthChecked = length > 1;
        // Without the length > 0 guard, an empty array would enter the loop, because lengthChecked
        // starts false.
        if (length > 0) while (!lengthChecked || index < length) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 116;
                    break;
                case 4:
                    key = 55;
                    break;
                case 5:
                    key = 45;
                    break;
                default:
                    key = 107;
                    break;
            }
            // Each character is XORed with 38 ^ key, where the key cycles through seven values by
            // index mod 7.
            chars[index] = (char) (chars[index] ^ (38 ^ key));
            index++;
            lengthChecked = true;
        }
        fallbackName = new String(chars).intern();
    }
}
