package com.quarelia;

public interface CatalogSource
{
}
