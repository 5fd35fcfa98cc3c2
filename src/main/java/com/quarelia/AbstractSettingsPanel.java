package com.quarelia;

public class AbstractSettingsPanel<T, U, V>
{
}
