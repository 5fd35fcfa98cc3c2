package com.quarelia.dm._legacy;

import com.quarelia.AbstractFileSelector;
import com.quarelia.Owner2;
import com.quarelia.SortedValueSource;
import com.quarelia.Spinner;
import com.quarelia.pub.EditorFactory;

/**
 * The editor of a MongoDB publisher (ProductType2's controller): it keeps the publisher it is given, and its busy
 * spinner, which StopTask stops.
 */
@SuppressWarnings("serial")
public class ProductWindow extends AbstractFileSelector<ProductType2, MongoDbPublisher, ProductWindow> {

	/** The busy spinner of the editor. */
	final Spinner controller = new Spinner(this);

	private MongoDbPublisher publisher;

	public ProductWindow(Owner2 owner, EditorFactory editorFactory, SortedValueSource values, boolean readOnly) {
		super(owner, editorFactory, values, readOnly);
	}

	@Override
	public ProductType2 getDataModel() {
		return ProductType2.INSTANCE;
	}

	@Override
	protected void applyValue(MongoDbPublisher value) {
		this.publisher = value;
	}

	@Override
	public MongoDbPublisher getValue() {
		return publisher != null ? publisher : getDataModel().newPublisher(readOnly);
	}
}
