package com.quarelia;

public interface CollectionOwner
{
}
