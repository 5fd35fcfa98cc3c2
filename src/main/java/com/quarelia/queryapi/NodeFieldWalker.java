/*
 * Field walker for single-input operations; its hook calls the bean's onPrepare with the input
 * field list once walkObject has resolved and walked the fields, and the variable list is ignored.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;

class NodeFieldWalker extends FieldWalker<SingleInputOperation> {

    final SingleInputOperation node;

    NodeFieldWalker(SingleInputOperation node, final SingleInputOperation target) throws ValidatingRestException {
        super(target);
        this.node = node;
    }

    @Override
    protected void accept(SingleInputOperation bean, FieldList inputFields, ArrayList<FormulaVariable> vars) throws ValidatingRestException {
        bean.onPrepare(inputFields);
    }
}
