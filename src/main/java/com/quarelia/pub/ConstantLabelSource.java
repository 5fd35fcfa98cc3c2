/*
 * Option of the constant kind: its title and subtitle come from ChartKind.CONSTANT and isDefault
 * returns true. Its hint is the message that Messages.lookup finds under a key, and that key is
 * decoded once when the class is initialised.
 */
package com.quarelia.pub;

import com.quarelia.util.Messages;

 class ConstantLabelSource extends OptionBase  {
    
    ConstantLabelSource(final TextSourceOwner owner) {
      this.owner = owner;
    }
    
    final TextSourceOwner owner;
    
    @Override
    protected String getSubtitle() {
      return ChartKind.CONSTANT.getSubtitle();
    }
    
    @Override
    protected String getTitle() {
      return ChartKind.CONSTANT.getTitle();
    }
    
    @Override
    protected boolean isDefault() {
      return true;
    }
    
    @Override
    protected String getHint() {
      return Messages.lookup(label);
    }
    
    
    /**
     * Set once during class initialisation. decode interns its result, so all instances share this
     * single string.
     */
    private static final String label = decode("", 64);

    // XORs every char with the key and a mask that repeats every seven chars.
    private static String decode(String encoded, int key) {
      char[] chars = encoded.toCharArray();
      int i = 0;
      // The length test keeps the do-while from reading index 0 of an empty array, and an empty
      // input comes back unchanged.
      if (chars.length > 0) do {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 41;
            break;
          case 1:
            mask = 33;
            break;
          case 2:
            mask = 45;
            break;
          case 3:
            mask = 66;
            break;
          case 4:
            mask = 91;
            break;
          case 5:
            mask = 107;
            break;
          default:
            mask = 56;
            break;
        }
        // At i = 8, i % 7 is 1, so mask is 33 and the char is XORed with 64 ^ 33 = 97. Because XOR
        // undoes itself, running decode a second time with the same key gives back the input.
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      return new String(chars).intern();
    }

  }
