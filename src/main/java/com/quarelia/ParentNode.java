/*
 * Abstract node holding a SqlBuilder model and reporting its parent node.
 */
package com.quarelia;

public abstract class ParentNode {

    final SqlBuilder model;

    ParentNode(SqlBuilder model) {
        this.model = model;
    }

    protected abstract ParentNode getParent();

}
