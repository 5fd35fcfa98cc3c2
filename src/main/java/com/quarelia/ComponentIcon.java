package com.quarelia;

public class ComponentIcon
{
    private Object renderValue;

    public Object renderValue(Object value)
    {
        return renderValue;
    }

    /** The identifier quoted for this dialect; the standard SQL quoting unless a dialect has its own. */
    public String escape(String text)
    {
        return DefaultIcons.escape(text);
    }

    /** The identifier without this dialect's quotes; the standard SQL quoting unless a dialect has its own. */
    public String unescape(String text)
    {
        return DefaultIcons.unescape(text);
    }

    /** The identifiers of a qualified name in this dialect; standard SQL quoting unless a dialect has its own. */
    public IdentifierSequence parse(String description)
    {
        return DefaultIcons.parseIdentifier(description);
    }
}
