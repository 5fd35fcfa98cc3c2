package com.quarelia;

public class CyclicDependencyException
{
    private String text;

    public CyclicDependencyException(String text)
    {
        this.text = text;
    }
}
