/*
 * Describes the inline-data source kind. One shared instance reports the source category, a stored
 * name, and a new OrderedElements factory on each getFactory call. The class also keeps a static
 * int state with a public getter and setter; class initialization sets it to 51 if it is still 0,
 * and getInitCode returns 40 only while the state is 0, and 0 otherwise.
 */
package com.quarelia.queryapi;

public final class SourceElement extends QueryTypeDescriptor<InlineDataQuerySource> {
    public static final SourceElement INSTANCE;
    private final static String name;
    private static int initState;

    private SourceElement() {
    }

    @Override
    public FeatureFlags2 getCategory() {
        return FeatureFlags2.SOURCE;
    }

    @Override
    public QueryFactory<InlineDataQuerySource> getFactory() {
        return new OrderedElements();
    }

    @Override
    public String getName() {
        return name;
    }

    public static void setInitState(int state) {
        initState = state;
    }

    public static int getInitState() {
        return initState;
    }

    public static int getInitCode() {
        // For example, right after class initialization the state is 51, so this returns 0; after
        // setInitState(0) it returns 40.
        return 0 == SourceElement.getInitState() ? 40 : 0;
    }

    static {
        // Any outside call to a static member runs this block first, so outside code cannot
        // observe the state before this assignment.
        if (0 == SourceElement.getInitState()) {
            SourceElement.setInitState(51);
        }
        // decode the stored name
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 7) {
                case 0: {
                    key = 85;
                    break;
                }
                case 1: {
                    key = 79;
                    break;
                }
                case 2: {
                    key = 112;
                    break;
                }
                case 3: {
                    key = 116;
                    break;
                }
                case 4: {
                    key = 9;
                    break;
                }
                case 5: {
                    key = 118;
                    break;
                }
                default: {
                    key = 50;
                }
            }
            // Each character is XORed with 24 ^ key, where key cycles over seven values by
            // position modulo 7.
            chars[index] = (char)(chars[index] ^ (24 ^ key));
            index++;
        } while (index < chars.length);
        name = new String(chars).intern();
        // Created last, after name is set.
        INSTANCE = new SourceElement();
    }
}
