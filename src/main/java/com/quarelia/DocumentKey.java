package com.quarelia;

/** The key that a document's own settings are stored under (see {@link DocumentKeys#forDocument(DataTable2)}): named by the document's title. */
public class DocumentKey extends Container2 {

	public DocumentKey(String title) {
		super(title);
	}
}
