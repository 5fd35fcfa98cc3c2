/*
 * Abstract base that hands its constructor argument up to ViewNode as the node's value.
 */
package com.quarelia.standardviews;

public abstract class BaseViewNode
extends ViewNode {
    protected BaseViewNode(Object logginggate) {
        super(logginggate);
    }
}
