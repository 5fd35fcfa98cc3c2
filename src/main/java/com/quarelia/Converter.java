package com.quarelia;

public interface Converter
{
    String toString();
}
