package com.quarelia;

public class CacheKey
{
    public String fieldName;
    private Object cacheKeyIn;
    private Identity identity;
    private String text;
    private String text2;

    public Object cacheKeyIn(DataTable2 context2)
    {
        return cacheKeyIn;
    }

    public static CacheKey of(Identity identity, String text, String text2)
    {
        CacheKey result = new CacheKey();
        result.identity = identity;
        result.text = text;
        result.text2 = text2;
        return result;
    }
}
