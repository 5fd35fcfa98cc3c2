/*
 * Builds the text for chart hits through ValueLabeler and chooses which command runs for a pie
 * chart panel; subclasses do their work in apply(). A static int array is shared by all commands
 * through setState and getState.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.util.ResourceStrings;

public abstract class ViewCommand {

    private static int[] state;

    static {
        if (getState() != null)
            setState(new int[4]);
    }

    public static String describe(ChartHit model, boolean p) {
        return ValueLabeler.labelFor(model, p);
    }

    public static String describeAt(ChartHit model, boolean p, int considering) {
        double value = ValueLabeler.valueOf(model);
        // -Double.MAX_VALUE marks a hit with no value, and p decides whether the current text or
        // null stands in for it.
        if (value == -Double.MAX_VALUE) {
            if (p)
                return ResourceStrings.getCurrentText();
            else
                return null;
        }
        return ValueLabeler.formatNumber(value,
                true, ValueLabeler.decimalsFor(value),
                ValueLabeler.digitsFor(value), model, model.context.labelFormats.get(considering), false, true);
    }

    /**
     * Inconsistent abbreviations go to MeasureCollector first; otherwise normalised panes choose
     * ViewVisitor and all others MeasureGroups.
     */
    public static ViewCommand create(PieChartPanel pcp) {
        SharedView measure3 = pcp.getMeasures();
        if (!measure3.measures.consistentAbbreviation)
            return new MeasureCollector(pcp);
        if (measure3.isNormalisePanes())
            return new ViewVisitor(pcp);
        else
            return new MeasureGroups(pcp);
    }

    public abstract void apply();

    public static void setState(int[] state) {
        ViewCommand.state = state;
    }

    public static int[] getState() {
        return state;
    }
}
