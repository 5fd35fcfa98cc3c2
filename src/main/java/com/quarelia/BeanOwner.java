package com.quarelia;

public interface BeanOwner
{
}
