package com.quarelia;

public class AwtEventHandler
{
    private TextEditController textEditController;

    public AwtEventHandler(TextEditController textEditController)
    {
        this.textEditController = textEditController;
    }
}
