package com.quarelia;

public interface ControlBinding
{
}
