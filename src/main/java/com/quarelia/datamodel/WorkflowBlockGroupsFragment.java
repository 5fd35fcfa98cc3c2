package com.quarelia.datamodel;

import com.quarelia.FragmentChange;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.Messages;
import com.quarelia.DeviceFilterListener;

@TypeInfo(value = "WorkflowBlockGroupsFragmentKey", group = "DataManagerApi")
public class WorkflowBlockGroupsFragment extends ReflectiveBean implements DeviceFilterListener {

    /**
     * Message key of the user-friendly label identifying this data.
     */
    private static final String fragmentKey;

    static {
        // The key is stored XOR-encoded; the mask depends on the character position
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 14;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 87;
                    break;
                case 3:
                    mask = 79;
                    break;
                case 4:
                    mask = 14;
                    break;
                case 5:
                    mask = 121;
                    break;
                default:
                    mask = 60;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (54 ^ mask));
            index++;
        } while (index < chars.length);
        fragmentKey = new String(chars).intern();
    }

    public WorkflowBlockGroupsFragment() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDisplayName(FragmentChange change) {
        return Messages.get(fragmentKey);
    }

    /**
     * Equality method required by {@link Bean}.
     * <p/>
     * Returns <tt>true</tt> if and only if <tt>obj</tt> has the same fields, recursively, as this instance, with certain modifications according to <tt>filterForNested</tt>.
     * <p/>
     * See {@link Bean#equalsFiltered(Bean, NullResultPolicy)} for further details of what is required of this method.
     */
    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        @SuppressWarnings("unused")
        WorkflowBlockGroupsFragment other = (WorkflowBlockGroupsFragment) obj;
        
        return true;
    }

    /**
     * Fast equality method, required by {@link Bean}.
     * <p/>
     * Returns <tt>true</tt> if and only if <tt>obj</tt> has the same fields, recursively, as this instance.
     */
    @Override
    @MethodAnnotation
    public boolean equalsContent(Bean obj) {
        @SuppressWarnings("unused")
        WorkflowBlockGroupsFragment other = (WorkflowBlockGroupsFragment) obj;
        
        return true;
    }

    /**
     * Hashcode method required by {@link Bean}.
     * <p/>
     * Returns a value strongly related to {@link #equalsContent(Bean)} for any given instance-content, such that {@link #hashCode()} is always the same for all instances <tt>bean</tt> where <tt>this.equalsContent(bean)</tt>.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        return result;
    }

    /**
     * Copy constructor required by {@link Bean}.
     * <p/>
     * Initialises this instance with a copy of the contents of <tt>copyFrom</tt>.
     */
    public WorkflowBlockGroupsFragment(WorkflowBlockGroupsFragment copyFrom, ArgumentHolder marker) {
    }

    /**
     * Utility method required by {@link Bean}, copying the fields of <tt>copyFrom</tt> into this instance.
     */
    @MethodAnnotation
    protected void copyFields(WorkflowBlockGroupsFragment copyFrom) {
    }

    /**
     * Creation method required by {@link Bean}.
     * <p/>
     * See {@link Bean#copy()} for further details.
     */
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new WorkflowBlockGroupsFragment(this, null);
    }

}
