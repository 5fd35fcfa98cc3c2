package com.quarelia;

public class DocumentUndoSupport extends TextUndoSupport<DocumentViewPanel> {

	public DocumentUndoSupport(DocumentViewPanel window) {
		super(window);
	}

	@Override
	protected String transformText(String text) {
		String transformedList = textPane.getSelectionModel().lookup(text, false);
		if (transformedList!=null) return transformedList;
		return text;  
	}

	@Override
	protected void onHistoryChanged() {
	}
}
