package com.quarelia;

public class BaseTranslationSettings<T, U, V>
{
}
