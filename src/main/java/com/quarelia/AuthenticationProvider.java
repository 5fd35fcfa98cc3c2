package com.quarelia;

public class AuthenticationProvider<T>
{
    public Object superValue;

    /** The names of the settings that the provider needs before it can authorise; none unless a provider says so. */
    public String[] getRequiredKeys()
    {
        return new String[0];
    }
}
