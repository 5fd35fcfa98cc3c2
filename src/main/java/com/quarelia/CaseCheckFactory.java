package com.quarelia;

public class CaseCheckFactory
{
    private static CheckBoxWidget createResult;

    public static CheckBoxWidget create(BaseSelector baseSelector)
    {
        return createResult;
    }
}
