package com.quarelia;

/**
 * A constraint object of a layout: each instance stands for one position and is told
 * apart from the others by identity.
 */
public class AbstractBase
{
}
