package com.quarelia;

public class CategorySettingValue
{
}
