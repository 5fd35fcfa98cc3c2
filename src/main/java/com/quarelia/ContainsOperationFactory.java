package com.quarelia;

/**
 * The contains operation as its filter handlers name it: its internal name and a new condition
 * of it, both from {@link ContainsOperator}.
 */
public class ContainsOperationFactory
{
    public static final ContainsOperationFactory INSTANCE = new ContainsOperationFactory();

    private ContainsOperationFactory()
    {
    }

    public String getOperationName()
    {
        return ContainsOperator.INSTANCE.getName();
    }

    public TextSearchFilterBase createRoutine()
    {
        return ContainsOperator.INSTANCE.createHandler();
    }
}
