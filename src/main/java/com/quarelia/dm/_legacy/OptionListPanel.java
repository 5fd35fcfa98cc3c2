/*
 * Rule editor whose condition rows are ItemPanelFactory panels built from the inherited table,
 * model, context, window and theme. It reads column labels from the filter panel's current detail
 * result. clear refreshes the rows through updateRules.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractFilterPanel;
import com.quarelia.FilterCondition;
import com.quarelia.RuleEditorPanel;
import com.quarelia.SortedValueSource;
import com.quarelia.util.FileSystemContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class OptionListPanel extends RuleEditorPanel {

    final FileSystemContext formatter;
    /**
     * The filter panel is kept so getNames can read its current detail on each call.
     */
    final FilterEditorPanel filterPanel;
    SettingsModel dataSource;
    
    OptionListPanel(FilterEditorPanel filterPanel, SortedValueSource values, FileSystemContext formatter) {
        super(filterPanel, values);
        this.formatter = formatter;
        this.filterPanel = filterPanel;
    }

    @Override
    protected AbstractFilterPanel createRuleRow(FilterCondition rule) {
        return new ItemPanelFactory(
                        this,
                        ruleTable,
                        rule,
                        model,
                        context,
                        parentWindow,
                        theme);
    }
    
    /**
     * Column labels come from the detail's columns in their order. When there is no detail yet,
     * the result is an empty list that cannot be changed.
     */
    protected List<String> getNames() {
    	final int[] cm = FilterEditorPanel.getGuard2();
    	final QueryResult detail = filterPanel.getDetail();
    	if (detail==null) return 
    			Collections.emptyList();
        final List<String> o = 
    			new ArrayList<String>();
        for (ColumnInfo in : detail.columns) {
        	o.add(in.label);
        	if (cm==null) break;
        }
        return o;
    }

    void setDataSource(SettingsModel dataSource) {
        this.dataSource = dataSource;
    }

    /** The rule cards take the columns of the new preview result. */
    void clear() {
        updateRules();
    }
    

}
