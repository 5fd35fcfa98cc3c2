/*
 * Turns one map of named string values into a row for an output: fixed leading values, then one
 * value per configured parameter read from the map, then fixed trailing values. The row is written
 * only while the output is open; otherwise a warning goes to standard error. Whether the writer
 * counts as top level depends on its label and the scope stack.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;

public class RowWriter extends AbstractScopedParams {

    private Output2 sink;

    /**
     * Replaced by the constructor's argument; the empty list holds only until then.
     */
    private List leadingValues = new ArrayList();

    private List trailingValues = new ArrayList();

    private static final String warning;

    static {
        // XOR-masked literal
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            chars[i] = (char) (chars[i] ^ (26 ^ mask(i)));
            i++;
        } while (i < chars.length);
        warning = new String(chars).intern();
    }

    public RowWriter(Output2 sink, List<NamedSource> params, List leadingValues, List trailingValues, FormatSettings locale, String warehouseName) {
        super(params, locale, warehouseName);
        this.sink = sink;
        this.leadingValues = leadingValues;
        this.trailingValues = trailingValues;
    }

    private List<ItemBase> wrappedSteps = null;

    @Override
    protected void applyValues(Map<String, String> data) throws Exception {
        int flag = AbstractScopedParams.getDepth();
        List<NamedSource> params = getFields();
        // The readers are built once, on the first call, under the instance lock; the second null
        // check stops two threads from both building the list.
        if (this.wrappedSteps == null) {
            /* created lazily on first use */
            synchronized (this) {
                if (this.wrappedSteps == null) {
                    this.wrappedSteps = new ArrayList<ItemBase>(params.size());
                    for (NamedSource param : params) {
                        final ItemBase wrappedStep = new ColumnValueReader(param);
                        this.wrappedSteps.add(wrappedStep);
                        if (flag != 0) {
                            Bean.setFlags(new String[4]);
                            break;
                        }
                    }
                }
            }
        }

        final List<Object> wrappedValues = new ArrayList(this.wrappedSteps.size());

        {
            // The readers take a list of rows, so the single map is wrapped as row 0.
            ArrayList<Map<String, String>> oneRowProvider = new ArrayList();
            oneRowProvider.add(data);

            wrappedValues.addAll(this.leadingValues);

            for (ItemBase step : this.wrappedSteps) {
                Object value = step.readValue(oneRowProvider, 0, locale);
                wrappedValues.add(value);
                if (flag != 0) {
                    break;
                }
            }

            wrappedValues.addAll(this.trailingValues);
        }

        try {

            // A closed output skips the write, so the row is dropped without an exception and the
            // warning below is printed.
            if (!this.sink.isClosed()) {
                this.sink.write(wrappedValues);
                if (flag == 0) {
                    return;
                }
            }

        } catch (Exception ex) {
            throw throwException(ex);
        }

        System.err.println(warning);
    }

    @Override
    protected boolean isTopLevel() {
        // True with no label and an absent or empty scope stack, or with a label equal to the top
        // of a non-empty stack; a label with an empty stack, or one under another scope, is not
        // top level.
        return (StringUtils.isBlank(this.label)
                && (this.scopeStack == null || this.scopeStack.isEmpty()))
                || StringUtils.isNotBlank(this.label)
                && this.scopeStack != null
                && !this.scopeStack.isEmpty()
                && this.label.equals(this.scopeStack.peek());
    }

    private static Exception throwException(Exception ex) {
        return ex;
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 25;
            case 1:
                return 89;
            case 2:
                return 77;
            case 3:
                return 44;
            case 4:
                return 25;
            case 5:
                return 16;
            default:
                return 118;
        }
    }
}
