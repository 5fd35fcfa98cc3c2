package com.quarelia;


public class AbstractOption
{
    private boolean firstOptionOn;
    private boolean secondOptionOn;
    private boolean thirdOptionOn;
    private String text;
    private OptionSource optionSource;

    public AbstractOption(String text, OptionSource optionSource)
    {
        this.text = text;
        this.optionSource = optionSource;
    }

    protected boolean isFirstOptionOn()
    {
        return firstOptionOn;
    }

    protected boolean isSecondOptionOn()
    {
        return secondOptionOn;
    }

    protected boolean isThirdOptionOn()
    {
        return thirdOptionOn;
    }
}
