/*
 * Visitor that prints each visited QueryRequest3 as a line of text on standard error, rendered by
 * its RowFormatter; DEFAULT uses a freshly constructed formatter.
 */
package com.quarelia.queryapi;

public class ErrorPrinter implements RequestVisitor {

    public static final ErrorPrinter DEFAULT = new ErrorPrinter();

    private final RowFormatter stringifier;

    private ErrorPrinter() {
        this(new RowFormatter());
    }

    public ErrorPrinter(RowFormatter stringifier) {
        this.stringifier = stringifier;
    }

	@Override
	public void visit(QueryRequest3 r) {
		System.err.println(stringifier.toRow(r).toText());
	}
}
