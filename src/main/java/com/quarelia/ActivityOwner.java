package com.quarelia;

public interface ActivityOwner
{
}
