package com.quarelia;

/**
 * A formula function that is worked out by the program rather than by the database: a mapping that calls one is not
 * translated into SQL (see the query API's mapping builder).
 */
public abstract class ExternalFunction implements Function2<Object>
{
}
