/*
 * Splits a list of formatted columns into accepted and rejected groups by testing each one against
 * a RulePredicate built from the choice rules and format settings. Each group keeps the column and
 * its spec in parallel lists. A static state, read once per construction, decides whether the
 * whole list is scanned or the loop ends after the first column.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.FieldMeta;
import com.quarelia.bean.ArgumentSink;
import com.quarelia.util.ContextException;

import java.util.ArrayList;
import java.util.List;

public class ColumnFilter3 {

    final ArrayList<FormattedColumn> accepted = new ArrayList<>();
    final ArrayList<FieldMeta> acceptedColumns = new ArrayList<>();
    final ArrayList<FormattedColumn> rejected = new ArrayList<>();
    final ArrayList<FieldMeta> rejectedColumns = new ArrayList<>();

    private static int state;

    static {
        // State starts at 0, so computeState returns 0x5D here and the setter is skipped, leaving
        // state at 0.
        if (computeState() == 0) setState(0x48);
    }

    ColumnFilter3(List<FormattedColumn> m, FieldChoiceRules rules, FormatSettings format) throws ContextException {
        int currentState = getState();
        final RulePredicate matcher = new RulePredicate(rules, format);
        for (FormattedColumn col : m) {
            if (matcher.test(col)) {
                accepted.add(col);
                acceptedColumns.add(col.getSpec());
                // With state 0, an accepted column skips the rejected lists, so each column lands
                // in exactly one pair of lists.
                if (currentState == 0) {
                    continue;
                }
                ArgumentSink.accept(new String[1]);
            }
            rejected.add(col);
            rejectedColumns.add(col.getSpec());
            // A non-zero state stops after the first column
            if (currentState != 0) {
                break;
            }
        }
    }

	public static void setState(int state) {
		ColumnFilter3.state = state;
	}
	public static int getState() {
		return state;
	}
	public static int computeState() {
		return (getState() == 0) ? 0x5D : 0;
	}
}
