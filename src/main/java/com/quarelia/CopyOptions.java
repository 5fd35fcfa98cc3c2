package com.quarelia;

/** The options of a copy: a filter that lets everything through, so the copy takes all there is. */
public class CopyOptions extends Filter3
{
}
