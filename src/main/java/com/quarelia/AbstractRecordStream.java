package com.quarelia;

/**
 * The record stream that a stream source reads and writes its items' values through: {@link ValueStream} (values
 * written and read in the items' order through its binary handle) under the name AbstractStreamSource extends.
 */
public abstract class AbstractRecordStream extends ValueStream
{
}
