package com.quarelia;

public class CustomFieldResolver
{
}
