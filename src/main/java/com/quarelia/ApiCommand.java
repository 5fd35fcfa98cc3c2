package com.quarelia;

/**
 * A chat result carried out against the accessor of the response bean, under its other name; see {@link BeanTask}.
 */
public abstract class ApiCommand extends BeanTask
{
}
