package com.quarelia.dm._legacy;

import com.quarelia.AbstractMappingPanel;
import com.quarelia.LoadableSpec;
import com.quarelia.Owner2;
import com.quarelia.SortedValueSource;
import com.quarelia.ThemedCheckBox;
import com.quarelia.pub.EditorFactory;

import java.util.List;

/**
 * The settings panel of the web page text step ({@link DataAction}): beside the column of page addresses, whether
 * the HTML formatting is taken out of the text read ({@link WebPageTextQuery#removeHTMLFormatting}).
 */
public class RemoveHtmlOptionsPanel extends AbstractMappingPanel<WebPageTextType, DataAction, RemoveHtmlOptionsPanel, WebPageTextQuery> {

	private ThemedCheckBox removeHtmlCheckBox;

	public RemoveHtmlOptionsPanel(Owner2 parent, EditorFactory editorFactory, List<LoadableSpec> inputs, SortedValueSource values, boolean editable) {
		super(parent, editorFactory, inputs, values, editable);
	}

	@Override
	public WebPageTextType getDefinition() {
		return WebPageTextType.WEB_PAGE_TEXT;
	}

	@Override
	protected void initSubclassComponents() {
		removeHtmlCheckBox = createCheckBox();
		addRow(removeHtmlCheckBox);
	}

	@Override
	protected void setValue(DataAction action) {
		super.setValue(action);
		removeHtmlCheckBox.setSelected(action.action.removeHTMLFormatting);
	}

	@Override
	protected DataAction createEmptyAction() {
		final DataAction action = new DataAction();
		action.action.removeHTMLFormatting = removeHtmlCheckBox.isSelected();
		return action;
	}
}
