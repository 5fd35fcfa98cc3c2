package com.quarelia;

public interface ValueSource<T>
{
  T get();
}
