package com.quarelia;

class ServiceValueBinding extends ExpressionBase {
    protected ServiceValueBinding(AbstractBeanResolver service, String name, Item source, ValueSpec spec) throws ResolutionException {
        super(name, source, spec);
        this.service = service;
    }

    public Object getValue() throws EvaluationException {
        return this.service.resolveValue(name, this.context);
    }

    final AbstractBeanResolver service;
}
