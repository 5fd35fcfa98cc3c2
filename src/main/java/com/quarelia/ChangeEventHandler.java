package com.quarelia;

public interface ChangeEventHandler
{
    void handle(ChangeEvent3 changeEvent3);
}
