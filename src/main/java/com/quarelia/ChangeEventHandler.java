package com.quarelia;

public interface ChangeEventHandler
{
    void handle(ChangeEvent2 changeEvent3);
}
