/*
 * What ChooserHolder.Provider.open answers: read bytes and a suffix, as public fields.
 */
package com.quarelia;

public class ChooserResult
{
    public byte[] bytes;
    public String suffix;
}
