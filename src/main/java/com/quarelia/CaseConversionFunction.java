package com.quarelia;

public class CaseConversionFunction
{
    private boolean flag;

    public CaseConversionFunction(boolean flag)
    {
        this.flag = flag;
    }
}
