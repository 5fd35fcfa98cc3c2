package com.quarelia;

/**
 * The builder of the tables that ChangeSetFactory makes: the {@link SessionBuilder} under the name that the factory uses.
 */
public class ChangeSetBuilder extends SessionBuilder
{
}
