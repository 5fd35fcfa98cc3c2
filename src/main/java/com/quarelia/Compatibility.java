package com.quarelia;

public enum Compatibility
{
    INCOMPATIBLE, UNKNOWN, FULL, LIMITED;

    private String reason;
    private boolean strict;
    private String[] value;

    public String reason()
    {
        return reason;
    }

    public boolean strict()
    {
        return strict;
    }

    public String[] value()
    {
        return value;
    }
}
