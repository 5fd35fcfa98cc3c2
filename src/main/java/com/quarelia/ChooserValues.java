/*
 * Keeps an Integer and up to three further values or a text, set only through the two
 * constructors; the class never reads them back.
 */
package com.quarelia;

public class ChooserValues
{
    private Integer integer;
    private Object value;
    private Object value2;
    private Object value3;
    private String text;

    public ChooserValues(Integer integer, Object value, Object value2, Object value3)
    {
        this.integer = integer;
        this.value = value;
        this.value2 = value2;
        this.value3 = value3;
    }

    /**
     * Fills text where the other constructor fills value2, which then stays null.
     */
    public ChooserValues(Integer integer, String text, Object value, Object value3)
    {
        this.integer = integer;
        this.text = text;
        this.value = value;
        this.value3 = value3;
    }
}
