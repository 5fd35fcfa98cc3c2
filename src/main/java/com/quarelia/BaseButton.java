package com.quarelia;

/** A styled button that KeyPadPanel lays out as a key (KeyButton's kind). */
public class BaseButton extends StyledButton
{
    public BaseButton(String text)
    {
        super(text);
    }

    public BaseButton(String text, String iconName)
    {
        super(text, iconName);
    }
}
