package com.quarelia;

public class AbstractPublishPanel<T, U, V>
{
}
