/*
 * Bean describing a formula to be analysed that adds no fields of its own; its constructors and
 * copy logic hand off to the parent type, and copy() builds a new instance through the copy
 * constructor.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;

/** Formula definition for analysis */
@ApiNameAnnotation("Analysis of a formula, seen within the content view")
@TypeInfo(group = "QueryApi", value = "ContentViewFormulaAnalysisInput")
@ComponentTypeAnnotation
public class FormulaAnalysisInput extends FormulaAnalysisInput2 {

    public FormulaAnalysisInput() {}

    public FormulaAnalysisInput(FormulaAnalysisInput copyFrom, ArgumentHolder marker) {
        // The marker argument is not passed on; the parent always receives null for it.
        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(FormulaAnalysisInput copyFrom) {
        super.copyFieldsFrom(copyFrom);
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new FormulaAnalysisInput(this, null);
    }
    
}
