package com.quarelia;

public class BeanStoreException
{
}
