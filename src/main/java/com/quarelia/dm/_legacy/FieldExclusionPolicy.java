/*
 * Decides, field by field, what a model comparison does, using reflection on each field's
 * declaring class, type and name. excludesField returns false for a short list of fields on
 * ModelSpec, SourceSpec, ImportSpec and FileDataSource, and true for any other field.
 * excludesFieldObject decides how FileDataSource fields on SourceSpec compare, using their
 * fingerprints. For every other field it returns null to leave the decision to the inherited
 * default. The names it matches come from a static table that is filled once when the class loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FileDataSource;
import com.quarelia.bean.DeprecatedFieldPolicy;

import java.lang.reflect.Field;

class FieldExclusionPolicy extends DeprecatedFieldPolicy {

    final ModelComparer context;
    private static final String[] strings;

    // decodes the field-name table, stored in two parts with different masks
    static {
        // Fills the five-slot name table from two encoded parts in turn. Each chunk begins with
        // its length character and is XORed with a key cycling over seven positions, combined with
        // that part's mask. When the first part ends, the string, length, chunk length, offset and
        // mask are reset for the second part. The count keeps running, so the second part's names
        // land after the first part's.
        String[] decoded = new String[5];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0019';
        int offset = -1;
        int mask = 3;
        boolean secondPart = false;
        if (encoded.length() > 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 14;
                        break;
                    case 1:
                        key = 65;
                        break;
                    case 2:
                        key = 101;
                        break;
                    case 3:
                        key = 27;
                        break;
                    case 4:
                        key = 104;
                        break;
                    case 5:
                        key = 54;
                        break;
                    default:
                        key = 46;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (mask ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
            } else if (!secondPart) {
                encoded = "";
                encodedLength = "".length();
                chunkLength = '\u0018';
                offset = -1;
                mask = 91;
                secondPart = true;
            } else {
                break;
            }
        }
        strings = decoded;
    }

    FieldExclusionPolicy (ModelComparer context) {
        this.context = context;
    }

    @Override
    public boolean excludesField (Class TypeId, Field field, Object left, Object right) {
        // Tests the class argument itself, unlike the checks below, which test the field's
        // declaring class.
        if (TypeId == ModelSpec.class) {
            // Any FileDataSource-typed field yields false here whatever its name.
            if (field.getType() == FileDataSource.class)
                return false;
            if (field.getName().equals(strings[0]))
                return false;
        }
        if (field.getDeclaringClass() == SourceSpec.class && field.getName().equals(strings[4]))
            return false;
        if (field.getDeclaringClass() == ImportSpec.class) {
            if (field.getName().equals(strings[3]))
                return false;
            if (field.getName().equals(strings[1]))
                return false;
        }
        if (field.getDeclaringClass() == FileDataSource.class && field.getName().equals(strings[2]))
            return false;
        // include anything else
        return true;
    }

    @Override
    public Boolean excludesFieldObject (Class TypeId, Field field, Object left, Object right) {

        // tolerate missing source files, if left fingerprint exists
        if (field.getDeclaringClass() == SourceSpec.class && field.getType() == FileDataSource.class) {
            // A missing right value with a present left one yields true; both values null falls
            // through to the null default.
            if (right==null && left!=null) {
                return true;
            }
            else if (left!=null && right!=null) {
                FileDataSource leftVF = (FileDataSource)left;
                FileDataSource rightVF = (FileDataSource)right;
                // All four fingerprint and checksum references must be non-null, otherwise the
                // null default applies. For example, equal checksums give true and different
                // checksums give false.
                if(leftVF.fingerprint!=null && leftVF.fingerprint.checksum!=null &&
                        rightVF.fingerprint!=null && rightVF.fingerprint.checksum!=null) {
                    // equal when the checksums match
                    return leftVF.fingerprint.checksum.equals(rightVF.fingerprint.checksum);
                }
            }
        }

        // check anything else
        return null;  // default behaviour
    }

}
