/*
 * Moves a ProjectModel3's projectLock to and from a single keyed fragment. collectKeys offers a
 * ProjectLockKey only while the model has a lock, createHandle pairs that key with the model's
 * current lock, and storeHandle writes the result of BeanUtils3.copyOf on a fragment's lock back
 * into the model. restore puts a new ProjectLock in place. Keys are ordered by noopComparator,
 * clear leaves the model as it is, and validate accepts every model.
 */
package com.quarelia;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.Comparator;
import java.util.LinkedHashSet;

public class LockHandler extends AbstractValueHandler<ProjectModel3> {

    /**
     * True for any ProjectLockKey, so isEmptyValue treats every lock key as an empty value.
     */
    public static boolean isLockMarker(Object obj) {
        return obj instanceof ProjectLockKey;
    }

    @Override
    public boolean isEmptyValue(Object value) {
        return isLockMarker(value);
    }

    @Override
    protected void collectKeys(ProjectModel3 owner, LinkedHashSet<Object> target) {
        // A model without a lock contributes no key, so no lock fragment is produced for it.
        if (owner.projectLock != null) {
            addChecked(target, new ProjectLockKey());
        }
    }

    @Override
    public Comparator<Object> comparator() {
        return noopComparator;
    }

    @Override
    public Fragment createHandle(ProjectModel3 owner, Object key) {
        if (owner.projectLock != null) {
            // The key must be a ReflectiveBean or the cast throws ClassCastException; if the lock
            // was removed after keys were collected, null is returned instead.
            return new Fragment((ReflectiveBean) key, owner.projectLock);
        } else {
            return null;
        }
    }

    @Override
    public void storeHandle(ProjectModel3 owner, Fragment source) {
        if (!(source.key instanceof ProjectLockKey)) {
            // Any other key type is refused, with the offending key appended to the message.
            throw new IllegalStateException(stringTable[1] + source.key);
        }
        // The fragment's value must be a ProjectLock or the cast throws ClassCastException.
        owner.projectLock = BeanUtils3.copyOf((ProjectLock) source.value);
    }

    @Override
    public void restore(ProjectModel3 owner, Object fragment) {
        if (!(fragment instanceof ProjectLockKey)) {
            throw new IllegalStateException(stringTable[0] + fragment);
        }
        // Restoring gives the model a new ProjectLock rather than null, so afterwards collectKeys
        // reports a lock key again.
        owner.projectLock = new ProjectLock();
    }

    @Override
    public void clear(ProjectModel3 owner) {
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
                    case 0: mask = 106; break;
                    case 1: mask = 84; break;
                    case 2: mask = 7; break;
                    case 3: mask = 20; break;
                    case 4: mask = 90; break;
                    case 5: mask = 63; break;
                    default: mask = 100; break;
                }
                chars[index] = (char) (chars[index] ^ (49 ^ mask));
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
