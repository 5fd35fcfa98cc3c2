package com.quarelia;

public interface ChangeEventListener
{
    void dispose();
    void handle(ChangeEvent3 changeEvent3);
}
