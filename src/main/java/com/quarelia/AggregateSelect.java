package com.quarelia;

public class AggregateSelect
{
    private Object value;
    private String text;
    private Object value2;
    private String text3;

    public AggregateSelect(Object value, String text, Object value2, String text3)
    {
        this.value = value;
        this.text = text;
        this.value2 = value2;
        this.text3 = text3;
    }
}
