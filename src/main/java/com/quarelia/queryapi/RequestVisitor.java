package com.quarelia.queryapi;

/**
 * A visitor of query requests, as {@link ErrorPrinter} implements it: the same as {@link Visitor}, under the name
 * that the printers of requests take.
 */
public interface RequestVisitor extends Visitor {
}
