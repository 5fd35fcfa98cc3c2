/*
 * Provides the editor panel for a stock data query that is one of two kinds, a field query or a
 * historic query. initSubclassComponents builds a kind selector and one form panel per kind.
 * setValue copies a ChartAction's inner action into those controls, and createEmptyAction reads
 * the controls back into a new ChartAction. updateComponentStates shows only the panel for the
 * selected kind. All labels and layout keys come from a static string table that the static
 * initializer fills before any instance exists.
 */
package com.quarelia.dm._legacy;

import com.quarelia.SelectorUtil;
import com.quarelia.datamodel.QueryType;
import com.quarelia.Callback4;
import com.quarelia.CountMode;
import com.quarelia.LoadableSpec;
import com.quarelia.SelectionList;
import com.quarelia.CheckableOptionGroup;
import com.quarelia.BaseSelector;
import com.quarelia.SortedValueSource;
import com.quarelia.EditMode;
import com.quarelia.EditorInitException;
import com.quarelia.StyledButton;
import com.quarelia.TextLabelDisplay;
import com.quarelia.ThemedCheckBox;
import com.quarelia.FormPanel;
import com.quarelia.FormLayoutException;
import com.quarelia.DateRangePanel2;
import com.quarelia.AbstractMappingPanel;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueUtils;

import java.awt.event.ActionEvent;
import java.util.List;

public class StockDataQueryEditor extends AbstractMappingPanel<StockDataType, ChartAction, StockDataQueryEditor, StockDataQuery> {

	@Override
	public StockDataType getDefinition() {
		return StockDataType.STOCK_DATA;
	}

	public StockDataQueryEditor(Callback4 actionUpdateCallback, EditorFactory editorFactory, List<LoadableSpec> beans, SortedValueSource derivedTypes, boolean useDifferentBeanInEditDialog) {
		super(actionUpdateCallback, editorFactory, beans, derivedTypes, useDifferentBeanInEditDialog);
	}

	/**
	 * Translated labels from table entries 2 and 3. They serve both as the selector's items and as
	 * the value compared against the selection, so the display text also decides the query kind.
	 */
	private static final String stockDataChoice;
	private static final String historicChoice;

	private BaseSelector typeSelector;
	private FormPanel stockDataPanel;
    private SelectionList<StockDataField> fieldsSelector;
	private FormPanel historicPanel;

	private BaseSelector intervalCombo;
	private ThemedCheckBox allDatesCheckBox;
	private CheckableOptionGroup<String> yahooFieldsList;
	private DateRangePanel2 datePeriodPanel;

	@Override
	protected void initSubclassComponents() throws FormLayoutException, EditorInitException {

        // The selector offers exactly the two choice labels, and every later branch tests which of
        // them is selected.
        this.typeSelector = new QueryTypeSelector(this);
        SelectorUtil.populate(typeSelector, new String[]{ stockDataChoice, historicChoice }, true);
        {
            TextLabelDisplay comp = this.wrapSelector(typeSelector); this.addRow(Messages.translate(encodedStrings[8])+"", comp);
        }

        // The editor listens to changes on this panel and adds it under the layout key from table
        // entry 12.
        this.stockDataPanel = new FormPanel(this); stockDataPanel.setOwnerEditor(this); stockDataPanel.addChangeListener(this);
        this.add(stockDataPanel, encodedStrings[12]); stockDataPanel.setTitle(Messages.translate(encodedStrings[11]));
        {
            // All StockDataField values are offered, and setValue later marks the stored subset as
            // selected.
            this.fieldsSelector = new CompletionAwareTask(this, CountMode.COUNT_WITH_ALL, Messages.translate(encodedStrings[0]));
            this.fieldsSelector.setAvailableItems(StockDataField.getAll());
            StyledButton comp = fieldsSelector.createEditButton(); comp.setWidthHint(widthHint);
            stockDataPanel.addRow(Messages.translate(encodedStrings[5])+"", comp);
        }

        // Both kind panels are added to this editor, and updateComponentStates keeps only one of
        // them visible.
        this.historicPanel = new FormPanel(this); historicPanel.setOwnerEditor(this);

        historicPanel.addChangeListener(this);
        this.add(historicPanel, encodedStrings[4]);
        {
            // The interval choices come from StockDataFetcher.hosts, and setValue and
            // createEmptyAction treat the selected value as the interval's internal name string.
            intervalCombo = historicPanel.createSelector(StockDataFetcher.hosts);
            TextLabelDisplay comp = historicPanel.wrapSelector(intervalCombo);
            historicPanel.addRow(Messages.translate(encodedStrings[1])+"", comp);
        }

        {
            allDatesCheckBox = createAllDatesCheckBox();
            historicPanel.addRow(Messages.translate(encodedStrings[10])+"", allDatesCheckBox);
        }
        historicPanel.setFooterText(Messages.translate(encodedStrings[7]));
        // The date range uses the fetcher's time zone and sits inside the historic panel under the
        // same key, table entry 4, that the historic panel itself uses.
        this.datePeriodPanel=new DateRangePanel2(historicPanel, Messages.translate(encodedStrings[9])+"", false, StockDataFetcher.getTimeZone(), EditMode.FIXED_VISIBLE);
        datePeriodPanel.setOwnerEditor(this);
        datePeriodPanel.setContainerPanel(historicPanel);
        historicPanel.add(datePeriodPanel, encodedStrings[4]);

        // The group starts from the fetcher's default fields, and its all check box is the
        // component placed in the row.
        this.yahooFieldsList = new YahooFieldsOptionGroup(this, false);
        yahooFieldsList.setOptions(StockDataFetcher.getDefaultFields());
        TextLabelDisplay yahooFieldsPanel = yahooFieldsList.getAllCheckBox();
        yahooFieldsPanel.setWidthHint(widthHint);
        historicPanel.addRow(Messages.translate(encodedStrings[6])+"", yahooFieldsPanel);
	}

	/**
	 * Expects action.action to be non-null because it is dereferenced directly. Any query type
	 * other than STOCK_DATA, null included, selects the historic kind. Null fields or a null
	 * interval leave those controls as they were. A null date period checks all dates, and null
	 * historic fields fall back to the defaults with the flag set to true. The final
	 * updateControls brings the controls in line with the new state.
	 */
	@Override protected void setValue(ChartAction action) {
        super.setValue(action);

        if (ValueUtils.equalObjects(action.action.queryType, QueryType.STOCK_DATA)) {
            typeSelector.setSelectedValue(stockDataChoice);
        } else {
            typeSelector.setSelectedValue(historicChoice);
        }

        if (action.action.stockDataFieldAbbreviations!=null) {
            List<StockDataField> fields = StockDataField.fromAbbreviations(action.action.stockDataFieldAbbreviations, false);
            fieldsSelector.setSelectedItems(fields, false);
        }

        if (action.action.intervalNameInternal!=null) {
            intervalCombo.setSelectedValue(action.action.intervalNameInternal);
        }

        if (action.action.datePeriod==null) {
            allDatesCheckBox.setSelected(true);
        } else {
            allDatesCheckBox.setSelected(false);
            datePeriodPanel.setSelection(action.action.datePeriod);
        }

        if (action.action.yahooFinanceFields!=null) {
            yahooFieldsList.setItemsWithFlag(action.action.yahooFinanceFields.array, false);
        } else {
            yahooFieldsList.setItemsWithFlag(StockDataFetcher.getDefaultFields(), true);
        }

        updateControls();
	}

    /**
     * In the field query case the early return leaves the date range panel's visibility unchanged.
     * It is only applied while the historic panel is shown.
     */
    @Override protected void updateComponentStates() {
        super.updateComponentStates();

        if (ValueUtils.equalObjects(typeSelector.getSelectedValue(), stockDataChoice)) {
            stockDataPanel.setVisible(true);
            historicPanel.setVisible(false);
            return;
        }

        stockDataPanel.setVisible(false);
        historicPanel.setVisible(true);
        datePeriodPanel.setVisible(!allDatesCheckBox.isSelected());
    }

	/**
	 * When the all dates check box fires, the controls are refreshed first so the date range panel
	 * can follow it, then the event still reaches the base class.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource()==allDatesCheckBox)
			updateControls();
		super.actionPerformed(e);
	}

	/**
	 * Builds the action from whichever kind is selected, and only that kind's fields are assigned.
	 * For example, a historic query with all dates checked gets an interval and fields but no
	 * datePeriod assignment.
	 */
	@Override
	protected ChartAction createEmptyAction() throws ValidationException {
        ChartAction action=new ChartAction();
        if (ValueUtils.equalObjects(typeSelector.getSelectedValue(), stockDataChoice)) {
            action.action.queryType=QueryType.STOCK_DATA;
            action.action.stockDataFieldAbbreviations = StockDataField.toAbbreviations(fieldsSelector.getSelectedItems().toArray(new StockDataField[0]));
            return action;
        }

        action.action.queryType=QueryType.HISTORIC_STOCK_DATA;
        action.action.intervalNameInternal = (String) intervalCombo.getSelectedValue();
        if (!allDatesCheckBox.isSelected())
            action.action.datePeriod=datePeriodPanel.getSelection();
        action.action.yahooFinanceFields=SelectorUtil.getCheckedValues(yahooFieldsList, true);
        return action;
	}

	/**
	 * Thirteen entries, indexes 0 to 12, each passed to Messages.translate as a label or used as a
	 * layout key.
	 */
	private static final String[] encodedStrings;

	// Unpacks the encoded string table: two packed parts, each a sequence of length-prefixed chunks
	static {
		String[] decoded = new String[13];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// The first chunk length is fixed. Later lengths are read from the character just after
		// each chunk, and because position starts at -1 the pre-increment skips that length
		// character. Trace: the first chunk covers 0 to 6, the length is read at 6, and the next
		// chunk starts at 7.
		int chunkLength = 6;
		int position = -1;
		int key = 97;
		boolean secondPart = false;
		if (packed.length() > 0) while (true) {
			position++;
			decoded[count++] = decodeChunk(packed.substring(position, position + chunkLength), key);
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
			} else if (!secondPart) {
				packed = "";
				packedLength = packed.length();
				chunkLength = 'y';
				position = -1;
				key = 42;
				secondPart = true;
			} else {
				break;
			}
		}
		encodedStrings = decoded;
		// These must come after the table is assigned, because the choice labels index into it.
		stockDataChoice = Messages.translate(encodedStrings[2]);
		historicChoice = Messages.translate(encodedStrings[3]);
	}

	/**
	 * XORs each character with key XOR a mask, where the mask cycles through seven values by index
	 * mod 7. Applying it twice with the same key restores the input. The guarded do-while returns
	 * an empty chunk unchanged, and the result is interned.
	 */
	private static String decodeChunk(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 91;
					break;
				case 1:
					mask = 19;
					break;
				case 2:
					mask = 76;
					break;
				case 3:
					mask = 11;
					break;
				case 4:
					mask = 3;
					break;
				case 5:
					mask = 109;
					break;
				default:
					mask = 46;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/** The controls' hook, open to the listeners of this package. */
	@Override
	protected void updateControls() {
		super.updateControls();
	}
}
