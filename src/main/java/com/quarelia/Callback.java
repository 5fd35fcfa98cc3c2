package com.quarelia;

public interface Callback
{
}
