/*
 * Moves a ProjectModel3's projectOrigin to and from a single keyed fragment. collectKeys offers a
 * ProjectOriginFragmentKey only while an origin is set, createHandle pairs that key with the
 * model's current origin, and storeHandle writes the result of BeanUtils3.copyOf on a fragment's
 * origin back into the model. restore removes the origin by setting it to null. Keys are ordered
 * by noopComparator, clear leaves the model as it is, and validate accepts every model.
 */
package com.quarelia;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.Comparator;
import java.util.LinkedHashSet;

public class OriginHandler extends AbstractValueHandler<ProjectModel3> {

    /**
     * True for any ProjectOriginFragmentKey, so isEmptyValue treats every origin key as an empty
     * value.
     */
    public static boolean isOriginMarker(Object obj) {
        return obj instanceof ProjectOriginFragmentKey;
    }

    @Override
    public boolean isEmptyValue(Object obj) {
        return isOriginMarker(obj);
    }

    @Override
    protected void collectKeys(ProjectModel3 owner, LinkedHashSet<Object> target) {
        // A model without an origin contributes no key, so no origin fragment is produced for it.
        if (owner.projectOrigin != null) {
            addChecked(target, new ProjectOriginFragmentKey());
        }
    }

    @Override
    public Comparator<Object> comparator() {
        return noopComparator;
    }

    @Override
    public Fragment createHandle(ProjectModel3 owner, Object key) {
        if (owner.projectOrigin != null) {
            // The key must be a ReflectiveBean or the cast throws ClassCastException; if the
            // origin was cleared after keys were collected, null is returned.
            return new Fragment((ReflectiveBean) key, owner.projectOrigin);
        }
        return null;
    }

    @Override
    public void storeHandle(ProjectModel3 owner, Fragment source) {
        if (!(source.key instanceof ProjectOriginFragmentKey)) {
            // Any other key type is refused, with the offending key appended to the message
            // prefix.
            throw new IllegalStateException(stringTable[0] + source.key);
        }
        // The fragment's value must be a ProjectOrigin2 or the cast throws ClassCastException.
        owner.projectOrigin = BeanUtils3.copyOf((ProjectOrigin2) source.value);
    }

    @Override
    public void restore(ProjectModel3 owner, Object fragment) {
        // Unlike the lock handler, restoring here leaves the model with no origin, so a later
        // collectKeys yields no key.
        if (fragment instanceof ProjectOriginFragmentKey) {
            owner.projectOrigin = null;
        } else {
            // Any other fragment type is refused, with the fragment appended to the message
            // prefix.
            throw new IllegalStateException(stringTable[1] + fragment);
        }
    }

    @Override
    public void clear(ProjectModel3 context) {
        // ignore
    }

    @Override
    public boolean validate(ProjectModel3 context, StringBuilder message, ObjectFilter filter) {
        return true;
    }
    private static final String[] stringTable;

    // Decodes the packed string table.
    static {
        // The decoded entries become stringTable, whose elements are the message prefixes used by
        // storeHandle and restore.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\f';
        int offset = -1;
        if (packedLength > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: mask = 34; break;
                    case 1: mask = 57; break;
                    case 2: mask = 63; break;
                    case 3: mask = 11; break;
                    case 4: mask = 125; break;
                    case 5: mask = 15; break;
                    default: mask = 12; break;
                }
                chars[index] = (char) (chars[index] ^ (94 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        stringTable = decoded;
    }
}
