package com.quarelia;

public interface BasketFieldReader
{
}
