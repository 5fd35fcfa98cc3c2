package com.quarelia;

public interface BeanSink
{
}
