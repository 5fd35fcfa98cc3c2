/*
 * Holds one process-wide implementation in a static field that setInstance fills and getInstance
 * returns, so setInstance must run before any getInstance call. Subclasses supply name and key
 * resolution; resolveForClass first checks the key against the bean class with
 * BeanUtils3.checkField and then delegates to resolveName with the binder's name.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;

public abstract class RestApiBridge
{
    private static transient RestApiBridge instance = null;
    private static final String failureMessage = decode("");
    
    protected RestApiBridge()
    {
    }
    
    public static RestApiBridge getInstance()
    {
        try
        {
            // A missing instance, whether never set or set to null, raises a RuntimeException
            // carrying failureMessage.
            if (RestApiBridge.instance == null)
                throw new RuntimeException(RestApiBridge.failureMessage);
            return RestApiBridge.instance;
        }
        catch (RuntimeException e)
        {
            // unwrap returns its argument unchanged, so the caller receives the same exception
            // object.
            throw unwrap(e);
        }
    }
    
    public static void setInstance(final RestApiBridge instance)
    {
        RestApiBridge.instance = instance;
    }
    
    public abstract String resolveName(final String p0, final String p1);
    
    /**
     * Final, so every subclass keeps the check-before-resolve order; a null binder throws
     * NullPointerException when its name is read.
     */
    public final String resolveForClass(Class<? extends Bean> clazz, final String key, final JsonBinder binder)
    {
        BeanUtils3.checkField(clazz, key);
        return resolveName(key, binder.name);
    }
    
    public abstract String lookupKey(final String p0);
    
    public abstract String lookupName(final String p0);

    private static RuntimeException unwrap(final RuntimeException ex) {
        return ex;
    }

    // XOR-decodes an embedded string with a repeating seven-value key
    private static String decode(final String encoded)
    {
        // The length guard matters because a do-while body runs at least once and would otherwise
        // index into a zero-length array.
        final char[] chars = encoded.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 7)
            {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 42;
                    break;
                case 4:
                    key = 46;
                    break;
                case 5:
                    key = 96;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char)(chars[i] ^ (50 ^ key));
            i++;
        }
        while (i < chars.length);
        // Interning returns the pooled canonical String for the result.
        return new String(chars).intern();
    }
}
