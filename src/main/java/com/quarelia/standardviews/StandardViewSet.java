/*
 * Builds three parts for one chart model from the same table, options and edit flag: a guideline
 * set from the main finder, a second from the alternate finder with row and column counts swapped,
 * and a zone set. dispose releases them in the order they were built.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.standardviews.common.ViewOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.XmlElementList;
import com.quarelia.standardviews.common.ChartModel;

public class StandardViewSet {
    public StandardViewGuidelines first;
    public StandardViewGuidelines second;
    public StandardViewZones third;

    public StandardViewSet(ChartModel model) {
        Bean[] renderers = AbstractStdDevStyles.getBeans();
        int rowCount = model.source.table.getRowCount();
        int colCount = model.source.table.getColumnCount();
        Bean[] paintMode = renderers;
        DataTable2 table = model.getContext();
        ViewOptions coloring = model.getOptions();
        // The edit flag is computed once and passed to all three parts so they agree on whether
        // editing is allowed.
        boolean editable = FilterOperator.checker.isEnabled(table, coloring);
        MultipleGuidelines groupLines = FilterOperator.guidelineFinder.find(table, coloring, null);
        // A finder that returns null gives a null guideline list instead of skipping construction,
        // so first is always built.
        XmlElementList vectorListForward = groupLines == null ? null : groupLines.guidelinesList;
        this.first = new StandardViewGuidelines(table, rowCount, colCount, vectorListForward, editable);
        MultipleGuidelines guideline2 = FilterOperator.altFinder.find(table, coloring, null);
        XmlElementList vectorListReverse = guideline2 == null ? null : guideline2.guidelinesList;
        // Column count comes before row count here, the reverse of first and third, so this set is
        // sized on the swapped dimensions.
        this.second = new StandardViewGuidelines(table, colCount, rowCount, vectorListReverse, editable);
        MultipleZones groupZones = FilterOperator.createZones(table, coloring);
        this.third = new StandardViewZones(table, rowCount, colCount, groupZones, editable);
        if (paintMode != null) Bean.setStrings(new String[1]);
    }

    /**
     * Each part is assigned in the constructor, so all three can be released unless a public field
     * was set to null afterwards.
     */
    public void dispose() {
        this.first.release();
        this.second.release();
        this.third.release();
    }
}
