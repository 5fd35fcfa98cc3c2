/*
 * Moves a ProjectModel3's repairMessage to and from one fragment keyed by ProjectGlobalKey. Unlike
 * the lock and origin handlers, collectKeys adds the key for every model, so a fragment always
 * exists. createHandle wraps the current message in a new ProjectGlobalFragmentValue, and
 * storeHandle assigns the message from such a value straight back to the model. restore throws for
 * every input. Keys are ordered by noopComparator, clear leaves the model as it is, and validate
 * accepts every model.
 */
package com.quarelia;

import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.Comparator;
import java.util.LinkedHashSet;

public class RepairHandler extends AbstractValueHandler<ProjectModel3> {

    /**
     * True for any ProjectGlobalKey, so isEmptyValue treats every such key as an empty value.
     */
    public static boolean isRepairMarker(Object obj) {
        return obj instanceof ProjectGlobalKey;
    }

    @Override
    public boolean isEmptyValue(Object value) {
        return isRepairMarker(value);
    }

    @Override
    protected void collectKeys(ProjectModel3 owner, LinkedHashSet<Object> target) {
        // Added with no condition, so even a model whose repairMessage is null contributes a key.
        addChecked(target, new ProjectGlobalKey());
    }

    @Override
    public Comparator<Object> comparator() {
        return noopComparator;
    }

    @Override
    public Fragment createHandle(ProjectModel3 owner, Object key) {
        // A new value object is built for each call; only repairMessage is copied into it, and it
        // may be null.
        ProjectGlobalFragmentValue value = new ProjectGlobalFragmentValue();
        value.repairMessage = owner.repairMessage;
        // The key must be a ReflectiveBean or the cast throws ClassCastException.
        return new Fragment((ReflectiveBean) key, value);
    }

    @Override
    public void storeHandle(ProjectModel3 owner, Fragment source) {
        if (!(source.key instanceof ProjectGlobalKey)) {
            // Any other key type is refused, with the offending key appended to the message
            // prefix.
            throw new IllegalStateException(stringTable[0] + source.key);
        }
        // The value must be a ProjectGlobalFragmentValue or the cast throws ClassCastException;
        // the message is assigned as is, so a null message clears the model's.
        owner.repairMessage = ((ProjectGlobalFragmentValue) source.value).repairMessage;
    }

    @Override
    public void restore(ProjectModel3 owner, Object fragment) {
        // Even the handler's own key type is refused, with its own message, stringTable[2].
        if (fragment instanceof ProjectGlobalKey) {
            throw new IllegalStateException(stringTable[2]);
        }
        // Other fragment types get the message prefix in stringTable[1] followed by the fragment.
        throw new IllegalStateException(stringTable[1] + fragment);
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
        // Three entries are decoded here, one more than in the other handlers, because restore has
        // two distinct messages.
        String[] decoded = new String[3];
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
                    case 0: mask = 118; break;
                    case 1: mask = 89; break;
                    case 2: mask = 69; break;
                    case 3: mask = 83; break;
                    case 4: mask = 57; break;
                    case 5: mask = 25; break;
                    default: mask = 123; break;
                }
                chars[index] = (char) (chars[index] ^ (74 ^ mask));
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
