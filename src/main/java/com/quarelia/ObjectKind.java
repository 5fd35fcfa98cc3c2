package com.quarelia;

public enum ObjectKind {
	/** A model: it has no view type of its own. */
	MODEL(null),
	/** A table: its view type is the catalog's table type (the same object as Catalog2.TABLE's). */
	TABLE(com.quarelia.pub.Catalog2.TABLE.typeDvr);

	/** The view type of objects of this kind, which a session registers (see TableStyler); none for a model. */
	public final DvrType typeDvr;

	ObjectKind(DvrType typeDvr) {
		this.typeDvr = typeDvr;
	}
}
