/*
 * Maps a ProjectModel3 onto the handler scheme using a single WorkflowProjectKey. The fragment for
 * that key carries the project's template meta and notes. createHandle puts the two fields into a
 * WorkflowProjectValue, and storeHandle writes them back through BeanUtils3.copyValue. restore
 * always throws, clear does nothing and validate always returns true, so the store only reads and
 * writes that pair of fields.
 */
package com.quarelia;

import java.util.Comparator;
import java.util.LinkedHashSet;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.ReflectiveBean;

public class TemplateEntryStore extends AbstractValueHandler<ProjectModel3> {
    private static final String[] strings;

    // decodes the class's string table
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        int chunk = 12;
        int pos = -1;
        if (encoded.length() != 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunk).toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 73;
                        break;
                    case 1:
                        mask = 62;
                        break;
                    case 2:
                        mask = 46;
                        break;
                    case 3:
                        mask = 35;
                        break;
                    case 4:
                        mask = 53;
                        break;
                    case 5:
                        mask = 76;
                        break;
                    default:
                        mask = 51;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (116 ^ mask));
                n++;
            } while (n < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunk) >= length) {
                break;
            }
            chunk = encoded.charAt(pos);
        }
        strings = decoded;
    }

    @Override
    public boolean isEmptyValue(final Object param) {

        return (isTemplateKey(param));

    }

    /**
     * Being static, this lets callers test a key without an instance.
     */
    public static boolean isTemplateKey(final Object key) {
        return (key instanceof WorkflowProjectKey);
    }

    @Override
    protected void collectKeys(final ProjectModel3 value, final LinkedHashSet<Object> keys) {
        addChecked(keys, new WorkflowProjectKey());
    }

    @Override
    public Comparator<Object> comparator() {
        // With only one key there is nothing to order.
        return noopComparator;
    }

    @Override
    public Fragment createHandle(final ProjectModel3 project, final Object key) {
        // just return the fragment
        WorkflowProjectValue value = new WorkflowProjectValue();
        // The fragment gets the project's own field references through plain assignment, so the
        // project and the fragment hold the same objects.
        value.projectTemplateMeta = project.projectTemplateMeta;
        value.projectNotes = project.projectNotes;

        return new Fragment((ReflectiveBean) key, value);

    }

    @Override
    public void restore(final ProjectModel3 project, final Object key) {
        // No key can be restored; every call throws, with the key appended to the message.
        throw new IllegalStateException(strings[1]+key);
    }

    @Override
    public void storeHandle(final ProjectModel3 project, final Fragment fragment) {
        // Only the workflow key is accepted; any other key throws, naming the key in the message.
        if (!(fragment.key instanceof  WorkflowProjectKey)) {
            throw new IllegalStateException(strings[0]+fragment.key);
        }

        WorkflowProjectValue value = (WorkflowProjectValue) fragment.value;
        // Values pass through BeanUtils3.copyValue before they are stored, unlike createHandle,
        // which hands out the fields directly.
        project.projectTemplateMeta = BeanUtils3.copyValue(value.projectTemplateMeta);
        project.projectNotes = BeanUtils3.copyValue(value.projectNotes);

    }

    @Override
    public void clear(final ProjectModel3 value) {

        // no-op

    }

    @Override
    public boolean validate(final ProjectModel3 project, final StringBuilder problems, final ObjectFilter filter) {
        // No checks are made; every project passes.
        return true;
    }

}
