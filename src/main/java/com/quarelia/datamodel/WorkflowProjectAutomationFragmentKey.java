/*
 * A stateless bean that describes a fragment change by translating one fixed message key built in
 * the static block. Because it has no instance fields, all instances compare equal, hash to 1, and
 * copy trivially.
 */
package com.quarelia.datamodel;

import com.quarelia.DeviceFilterListener;
import com.quarelia.FragmentChange;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.Messages;

/**
 * Automation fragment key for workflow projects.
 */
@TypeInfo(
        value = "WorkflowProjectAutomationFragmentKey",
        group = "DataManagerApi")

public class WorkflowProjectAutomationFragmentKey extends ReflectiveBean implements DeviceFilterListener {

    /**
     * Set once at class initialisation and shared by every instance.
     */
    private static final String fragmentKey;

    static {
        // The same in-place XOR pass as elsewhere, with its own seven-entry key table and
        // constant; the length check stops the do-while from indexing an empty array.
        char[] chars = "".toCharArray();
        int i = 0;
        // Stored text is masked; each char is XOR-ed with a position-dependent key
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 14;
                    break;
                case 1:
                    mask = 71;
                    break;
                case 2:
                    mask = 27;
                    break;
                case 3:
                    mask = 55;
                    break;
                case 4:
                    mask = 12;
                    break;
                case 5:
                    mask = 78;
                    break;
                default:
                    mask = 107;
                    break;
            }
            // Each char is combined with 76 ^ mask for its position i % 7.
            chars[i] = (char) (chars[i] ^ (76 ^ mask));
            i++;
        } while (i < chars.length);
        fragmentKey = new String(chars).intern();
    }

    public WorkflowProjectAutomationFragmentKey() {
    }

    @Override
    public String describe(FragmentChange change) {
        // The change argument is ignored, so every change gets the same translated text.
        return Messages.translate(fragmentKey);
    }

    @Override
    @MethodAnnotation
    public boolean valueEquals(Bean obj, NullResultPolicy filterForNested) {
        WorkflowProjectAutomationFragmentKey other = (WorkflowProjectAutomationFragmentKey) obj;
        // No fields are compared, so any two instances are equal once the cast succeeds; a
        // different type throws ClassCastException.
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean valueEquals(Bean obj) {
        WorkflowProjectAutomationFragmentKey other = (WorkflowProjectAutomationFragmentKey) obj;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Constant, matching valueEquals treating all instances as equal.
        return 1;
    }

    /**
     * Empty because there is no state to carry over.
     */
    public WorkflowProjectAutomationFragmentKey(WorkflowProjectAutomationFragmentKey copyFrom, ArgumentHolder marker) {
    }

    @MethodAnnotation
    protected void copyFieldsFrom(WorkflowProjectAutomationFragmentKey copyFrom) {
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new WorkflowProjectAutomationFragmentKey(this, null);
    }
}
