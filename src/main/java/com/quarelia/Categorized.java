package com.quarelia;

public interface Categorized
{
}
