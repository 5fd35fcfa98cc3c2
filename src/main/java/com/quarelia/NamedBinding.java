/*
 * A converter tied to one report name: it accepts values that are empty markers, leaves or lock
 * markers, or that are empty by its matcher and carry that report id, and it turns a store into
 * the report loaded under the name. Conversion fails with IllegalStateException when the store has
 * no page for the name.
 */
package com.quarelia;

import com.quarelia.util.ValueUtils;

// A scope converter which is initialized with a name, which it resolves to a model
// loaded from the store.
class NamedBinding extends ScopeConverter {

    final String name;
    final AbstractValueHandler<Output2> matcher;
    private static final String messagePrefix;

    static {
        messagePrefix = decode("".toCharArray());
    }

    // Decodes an XOR-masked string constant.
    private static String decode(char[] cs) {
        int j = 0;
        if (cs.length != 0) do {
            int mask;
            switch (j % 7) {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 62;
                    break;
                case 2:
                    mask = 88;
                    break;
                case 3:
                    mask = 36;
                    break;
                case 4:
                    mask = 25;
                    break;
                case 5:
                    mask = 49;
                    break;
                default:
                    mask = 3;
                    break;
            }
            cs[j] = (char) (cs[j] ^ (126 ^ mask));
            j++;
        } while (j < cs.length);
        return new String(cs).intern();
    }

    NamedBinding(String name) {
        this.name = name;
        // The matcher is built from the same name that matches compares report ids against.
        this.matcher = new ReportFragmentHandler(name);
    }

    @Override
    protected boolean matches(Object value) {
        // The first three tests accept a value whatever the name; only the last branch depends on
        // it, requiring both the matcher's emptiness test and an equal report id.
        return ReferenceValueSet.isEmptyMarker(value) || ObjectTreeVisitor.isLeaf(value) || LockHandler.isLockMarker(value)
            || (this.matcher.isEmptyValue(value) && ValueUtils.equalObjects(this.name, ReportFragmentHandler.reportIdOf(value)));
    }

    @Override
    protected Object convertModel(ReportStore store) {
        // The page lookup guards loadReport: when the store has no page for the name, the
        // exception message is the prefix with the name appended, and no load is tried.
        if (store.findPage(name) == null) {
            throw new IllegalStateException(messagePrefix + name);
        }
        return ReportModel.loadReport(store, name);
    }
}
