/*
 * A stateless key: every instance matches every other and all share one hash value, so all
 * instances behave as one key. Its label comes from Messages, looked up with a key that is
 * XOR-decoded once at class load.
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

@TypeInfo(value = "WorkflowProjectLevelFragmentKey", group = "ProjectModel")
@ApiMarker
public class WorkflowProjectKey extends ReflectiveBean implements DeviceFilterListener {

    public WorkflowProjectKey() {
        super();
    }

    private static final String keyName;

    static {
        // XOR-decode the message key
        char[] c = "".toCharArray();
        // The per-position mask is XORed with this key before it is applied to each character.
        int key = 113;
        int i = 0;
        if (c.length != 0) do {
            int mask;
            // The mask repeats every seven characters.
            switch (i % 7) {
                case 0:
                    mask = 68;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 31;
                    break;
                case 3:
                    mask = 16;
                    break;
                case 4:
                    mask = 70;
                    break;
                case 5:
                    mask = 21;
                    break;
                default:
                    mask = 27;
                    break;
            }
            c[i] = (char) (c[i] ^ (key ^ mask));
            i++;
        } while (i < c.length);
        keyName = new String(c).intern();
    }

    @Override
    public String getLabel(FragmentChange change) {
        // The label depends on neither the change nor the instance, since the class has no state.
        return Messages.get(keyName);
    }

    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean other_, NullResultPolicy filterForNested) {
        WorkflowProjectKey other = (WorkflowProjectKey) other_;
        // Every instance matches once the cast succeeds; an argument of another type throws
        // ClassCastException.
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean matches(Bean other_) {
        WorkflowProjectKey other = (WorkflowProjectKey) other_;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // A constant hash keeps equal-matching instances consistent with the always-true matches.
        return 1;
    }

    @MethodAnnotation
    protected void assignFrom(WorkflowProjectKey o) {
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // The copy is just a new empty instance, since there is no state to carry over.
        return new WorkflowProjectKey(this, null);
    }

    public WorkflowProjectKey(WorkflowProjectKey o, ArgumentHolder toJson) {
    }
}
