package com.quarelia;

public class AbstractValueEditor<T, U, V, W, X>
{
}
