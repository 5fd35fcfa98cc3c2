/*
 * Defines a key bean with no fields for the project-global fragment. Every instance equals every
 * other instance of this class under both equality methods and hashes to 1, so all instances act
 * as a single key. Copying goes through the copy constructor, which has no state to transfer. The
 * label is built once, in the static initializer, and passed to Messages.resolve whenever it is
 * requested.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.Messages;

@TypeInfo(value="ProjectGlobalFragmentKey", group="ProjectModel")
@ApiMarker
@BeanOptions(serialization=Visibility.EXCLUDE, deserialization=Visibility.EXCLUDE)
public class ProjectGlobalKey
extends ReflectiveBean
implements DeviceFilterListener {
    /**
     * Assigned only by the static initializer, so every instance resolves the same interned value.
     */
    private static final String label;

    @Override
    public String resolveLabel(FragmentChange fragmentChange) {
        return Messages.resolve(label);
    }

    @Override
    @MethodAnnotation
    public boolean equalsWithFilter(Bean bean, NullResultPolicy nullResultPolicy) {
        // The cast is the only check made here. A bean of another class raises ClassCastException,
        // and any two instances of this class compare equal because there are no fields.
        ProjectGlobalKey projectGlobalKey = (ProjectGlobalKey)bean;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean bean) {
        ProjectGlobalKey projectGlobalKey = (ProjectGlobalKey)bean;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // A constant hash stays consistent with the equality methods, which treat all instances as
        // equal.
        return 1;
    }

    public ProjectGlobalKey(ProjectGlobalKey projectGlobalKey, ArgumentHolder argumentHolder) {
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ProjectGlobalKey projectGlobalKey) {
    }

    @Override
    @MethodAnnotation
    public Bean copyObject() {
        // Both arguments to the copy constructor are ignored, so null for the holder is fine.
        return new ProjectGlobalKey(this, null);
    }

    public ProjectGlobalKey() {
    }

    // Decodes the label string.
    static {
        char[] chars = "".toCharArray();
        int key = 47;
        int index = 0;
        if (chars.length != 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 85;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = 40;
                    break;
                case 3:
                    mask = 35;
                    break;
                case 4:
                    mask = 97;
                    break;
                case 5:
                    mask = 40;
                    break;
                default:
                    mask = 86;
                    break;
            }
            // Each character is XORed with the key combined with a mask chosen by position modulo
            // 7, so the masks repeat every seven characters; for example, index 8 falls to case 1
            // and uses mask 82.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        // Interning stores the canonical String instance for the built label.
        label = new String(chars).intern();
    }
}
