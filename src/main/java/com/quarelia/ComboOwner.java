package com.quarelia;

public interface ComboOwner
{
}
