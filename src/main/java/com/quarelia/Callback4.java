package com.quarelia;

public interface Callback4
{
    void accept(ParameterChange parameterChange);
    void afterInit();
    StyledButton getLabelButton();
}
