package com.quarelia;

public interface BindingListener
{
}
