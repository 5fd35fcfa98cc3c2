package com.quarelia;

public class AzureLocation
{
}
