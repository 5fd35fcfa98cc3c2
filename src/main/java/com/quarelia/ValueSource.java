package com.quarelia;

public interface ValueSource<T>
{
  T get();

  /** The value as text, as a chart names the item it stands for (RadarChart's spoke id); null where there is none. */
  default String getValue4()
  {
    final T value = get();
    return value == null ? null : value.toString();
  }
}
