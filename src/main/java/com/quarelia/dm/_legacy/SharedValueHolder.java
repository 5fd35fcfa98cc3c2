/*
 * Serializer whose writer is a SettingsWriter bound to it, with one static string that every
 * instance shares.
 */
package com.quarelia.dm._legacy;

public class SharedValueHolder extends FieldSerializer
{

    public SharedValueHolder()
    {
    }

    @Override
    protected ObjectWriter createWriter()
    {
        return new SettingsWriter(this);
    }

    public static void setSharedValue(String s)
    {
        sharedValue = s;
    }

    public static String getSharedValue()
    {
        return sharedValue;
    }

    private static String sharedValue;

    static 
    {
        // At class initialization the field still holds its default null, so readers get an empty
        // string until a value is set.
        if(getSharedValue() == null)
        {
            setSharedValue("");
        }
    }
}
