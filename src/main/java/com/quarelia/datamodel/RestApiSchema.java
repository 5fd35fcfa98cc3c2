/*
 * Singleton API module that declares which bean classes are exposed and in which namespaces. The
 * constructor sets a namespace-usage record named from the unpacked string table, lists the
 * table's other names as namespaces, and adds an exposure scope that includes internal JSON and JS
 * beans but excludes public JSON. onStart enables a fixed set of workflow, project, automation,
 * block and shared bean classes. register and writeType add further classes, clear resets the
 * module, and the module reports itself as not cacheable.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockInfo;
import com.quarelia.ProjectBean;
import com.quarelia.bean.SharedBean;
import com.quarelia.bean.ExposureSettings;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.bean.restapi.NamespaceUsageMeta;

public class RestApiSchema extends ApiModule {

    public static final String
        EMPTY = "";             // empty string

    /**
     * Assigned in the static block after NAMES, because the constructor reads NAMES; building the
     * instance earlier would find the array still null.
     */
    public static final RestApiSchema INSTANCE;

    private static final String[] NAMES;

    static {
        // Thirteen slots, filled by two unpack calls with different first lengths and keys; the
        // second starts at the count the first returns.
        String[] names = new String[13];
        int count = unpack(names, 0, "", '\r', 100);
        unpack(names, count, "", '\u0015', 25);
        NAMES = names;
        INSTANCE = new RestApiSchema();
    }

    private RestApiSchema() {
        // NAMES[1] names the usage record, and each of the other twelve indices is added once as a
        // namespace, in the order listed.
        super(
                new NamespaceUsageMeta(NAMES[1]).addNamespaces(
                        NAMES[6], NAMES[7],
                        NAMES[0], NAMES[12],
                        NAMES[5], NAMES[11], NAMES[8],
                        NAMES[10], NAMES[9],
                        NAMES[4], NAMES[2], NAMES[3]
                ).markExchangedObfuscatedJson()

                .addScope(new ExposureSettings()
                        .includeInternalJson()
                        .includeJsBeans()
                        .excludePublicJson()
                )
        );
    }

    @Override
    protected void onStart() {
        // Runs on every start; classes added later through register or writeType are not in this
        // fixed list.
        enableFor(Workflow.class);
        enableFor(WorkflowInfo.class);
        enableFor(BlockInfo.class);
        enableFor(BlocksOnClipboard.class);
        enableFor(PasteBlockContext.class);
        enableFor(ProjectBean.class);
        enableFor(ProjectAutomation.class);
        enableFor(ProjectAutomationLastRunStatus.class);
        enableFor(BasicProjectAutomation.class);
        enableFor(BlockAutomation.class);
        enableFor(SharedBean.class);
    };

    /** Makes the bean class part of the schema (as {@link #enableFor}). */
    public void register(Class<? extends ReflectiveBean> type) {
        // Does the same as writeType: both just call enableFor.
        enableFor(type);
    }

    /** Forgets the registered classes (as {@link #reset()}). */
    public void clear() {
        reset();
    }

    @Override
    public boolean isCacheable() {
        // Returns false no matter which classes are registered.
        return false;
    }

    /** Unmasks the length-prefixed strings packed in {@code packed} into {@code target}, starting at {@code count}. */
    private static int unpack(String[] target, int count, String packed, int firstLength, int key) {
        int start = 0;
        int length = firstLength;
        // Unlike the loop in OutputColumns, this loop condition itself handles empty input by
        // returning count unchanged.
        while (packed.length() > 0) {
            target[count++] = unmask(packed.substring(start, start + length), key);
            start += length;
            if (start >= packed.length()) {
                return count;
            }
            length = packed.charAt(start);
            start++;
        }
        return count;
    }

    private static String unmask(String masked, int key) {
        char[] chars = masked.toCharArray();
        int index = 0;
        do {
            // Uses the same self-inverting XOR as the other files, but with this class's own
            // seven-value mask.
            chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0: return 68;
            case 1: return 11;
            case 2: return 57;
            case 3: return 74;
            case 4: return 84;
            case 5: return 80;
            default: return 29;
        }
    }


    /** Adds a bean type that a REST endpoint reads or writes (RestEndpoint.writeSchemas) to the schema. */
    public void writeType(Class<? extends com.quarelia.bean.restapi.ReflectiveBean> type) {
        enableFor(type);
    }
}
