package com.quarelia;

public class CheckboxTreePanel<T>
{
}
