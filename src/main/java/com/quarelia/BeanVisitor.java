package com.quarelia;

public interface BeanVisitor
{
}
