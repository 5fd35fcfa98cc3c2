package com.quarelia;

public class CatalogNode
{
}
