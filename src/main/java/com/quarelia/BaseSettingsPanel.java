package com.quarelia;

public class BaseSettingsPanel<T, U, V>
{
}
