package com.quarelia;

public class AbstractButtonPanel<T>
{
}
