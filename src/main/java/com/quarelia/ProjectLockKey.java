/*
 * Defines a key bean with no fields for the project lock fragment. Under both equality methods an
 * instance matches any other ProjectLockKey, and hashCode is fixed at 1 to agree with that. Copies
 * come from a copy constructor with nothing to copy. The label comes from a static string built in
 * the class initializer and resolved through Messages.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.Messages;

@TypeInfo(value="ProjectLockFragmentKey", group="CommonApi")
@ApiMarker
public class ProjectLockKey extends ReflectiveBean implements DeviceFilterListener {

    @Override
    public String resolveLabel(FragmentChange fragmentChange) {
        // The key field is declared below but assigned in the static initializer, which finishes
        // before any instance can reach this call.
        return Messages.resolve(key);
    }
    
    @Override
    @MethodAnnotation
    public boolean equalsWithFilter(Bean bean, NullResultPolicy nullResultPolicy) {
        // The cast rejects other bean classes with ClassCastException. There is no state to
        // compare, so the result is always true.
        ProjectLockKey projectLockKey = (ProjectLockKey)bean;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean bean) {
        ProjectLockKey projectLockKey = (ProjectLockKey)bean;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Fixed at 1 so that beans that are equal always share a hash.
        return 1;
    }

    public ProjectLockKey(ProjectLockKey projectLockKey, ArgumentHolder argumentHolder) {
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ProjectLockKey projectLockKey) {}
    
    @Override
    @MethodAnnotation
    public Bean copyObject() {
        // Creates a new, equal instance; the null holder is never read.
        return new ProjectLockKey(this, null);
    }

    public ProjectLockKey() {}

    // Decodes the key string.
    static {
        char[] chars = "".toCharArray();
        int mixKey = 89;
        int index = 0;
        if (chars.length != 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 25;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 89;
                    break;
                case 3:
                    mask = 67;
                    break;
                case 4:
                    mask = 22;
                    break;
                case 5:
                    mask = 14;
                    break;
                default:
                    mask = 38;
                    break;
            }
            // Masks cycle by index modulo 7 and are XORed together with mixKey before being
            // applied to each character; index 7 wraps back to case 0, which uses mask 25.
            chars[index] = (char) (chars[index] ^ (mixKey ^ mask));
            index++;
        } while (index < chars.length);
        // Assigns the final static field exactly once, during class initialization.
        key = new String(chars).intern();
    }

    private static final String key;
}
