package com.quarelia;

/**
 * The base of the query functions that give one value per row from the values of that row
 * ({@link com.quarelia.queryapi.FirstColumnFunction}).
 */
public class ScalarFunction
{
}
