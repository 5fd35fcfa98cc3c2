package com.quarelia;

public interface ActionHandler5
{
}
