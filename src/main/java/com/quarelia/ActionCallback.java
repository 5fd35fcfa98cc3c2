package com.quarelia;

public interface ActionCallback
{
}
