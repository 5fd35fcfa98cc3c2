/*
 * Drop-down component built from a StyledButton and a heading that keeps an ActionOwner and
 * reports one fixed label, which is built once in the static initializer.
 */
package com.quarelia.util;

import com.quarelia.StyledButton;

class LabelValueReader extends com.quarelia.DropDownComponent {

    /**
     * Owner given at construction, readable by other classes in the package.
     */
    final ActionOwner owner;

    private static final String TEXT;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        while ( pos < length ) {
            int salt;
            switch ( pos % 7 ) {
                case 0:
                    salt = 91;
                    break;
                case 1:
                    salt = 31;
                    break;
                case 2:
                    salt = 65;
                    break;
                case 3:
                    salt = 67;
                    break;
                case 4:
                    salt = 78;
                    break;
                case 5:
                    salt = 23;
                    break;
                default:
                    salt = 95;
                    break;
            }
            // Each character is XORed with 66 combined with a salt picked by its position modulo
            // 7, so position 0 and position 7 both use 91.
            chars[pos] = (char) ( chars[pos] ^ ( 66 ^ salt ) );
            pos++;
        }
        // Interned, so getLabel on every instance returns the same String object.
        TEXT = new String( chars ).intern();
    }

    LabelValueReader( ActionOwner owner, StyledButton widget, String heading ) {
        super( widget, heading );
        this.owner = owner;
    }

    @Override
    public String getLabel() {
        return TEXT;
    }

}
