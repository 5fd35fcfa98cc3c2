/*
 * Field walker for single-schema beans; once walkObject has resolved names and walked nested
 * values, its hook passes both the input field list and the formula variable list to the bean's
 * onRead.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;

class SingleSchemaWalker extends FieldWalker<SingleSchemaBean> {

    final SingleSchemaBean node;

    SingleSchemaWalker(SingleSchemaBean node, final SingleSchemaBean target) throws ValidatingRestException {
        super(target);
        this.node = node;
    }

    @Override
    protected void accept(SingleSchemaBean bean, FieldList inputFields, ArrayList<FormulaVariable> vars) throws ValidatingRestException {
        bean.onRead(inputFields, vars);
    }
}
