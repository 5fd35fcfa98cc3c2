package com.quarelia;

public interface AzureStorageProvider
{
}
