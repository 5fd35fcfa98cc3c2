/*
 * Expression binding that asks an AbstractBeanResolver for its value on each getValue call,
 * passing the binding's name and its inherited context.
 */
package com.quarelia;

class ServiceValueBinding extends ExpressionBase {
    protected ServiceValueBinding(AbstractBeanResolver service, String name, TreeNode2 source, DataType spec) throws ResolutionException {
        super(name, source, spec);
        this.service = service;
    }

    public Object getValue() throws EvaluationException {
        return this.service.resolveValue(name, this.context);
    }

    final AbstractBeanResolver service;
}
