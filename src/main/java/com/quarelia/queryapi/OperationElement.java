/*
 * Describes one operation kind of aggregate query. A single shared instance reports the operation
 * category, a stored name, and a new EvaluatorFactory on each getFactory call. The static block
 * builds name from its stored characters first and only then creates INSTANCE, so the name is set
 * before the instance exists.
 */
package com.quarelia.queryapi;

public final class OperationElement extends QueryTypeDescriptor<AggregateQuery> {
    public static final OperationElement INSTANCE;
    private final static String name;

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private OperationElement() {
    }

    @Override
    public FeatureFlags2 getCategory() {
        return FeatureFlags2.OPERATION;
    }

    @Override
    public QueryFactory<AggregateQuery> getFactory() {
        // Returns a new factory on every call; none is cached.
        return new EvaluatorFactory();
    }

    @Override
    public String getName() {
        return name;
    }

    static {
        // decode the stored name
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            // The key cycles over seven values by position modulo 7, and each character is XORed
            // with 28 ^ key.
            switch (index % 7) {
                case 0: {
                    key = 58;
                    break;
                }
                case 1: {
                    key = 103;
                    break;
                }
                case 2: {
                    key = 91;
                    break;
                }
                case 3: {
                    key = 92;
                    break;
                }
                case 4: {
                    key = 10;
                    break;
                }
                case 5: {
                    key = 28;
                    break;
                }
                default: {
                    key = 30;
                }
            }
            chars[index] = (char)(chars[index] ^ (28 ^ key));
            index++;
        } while (index < chars.length);
        name = new String(chars).intern();
        INSTANCE = new OperationElement();
    }
}
