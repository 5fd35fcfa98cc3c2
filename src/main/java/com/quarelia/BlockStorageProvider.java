package com.quarelia;

public interface BlockStorageProvider
{
}
