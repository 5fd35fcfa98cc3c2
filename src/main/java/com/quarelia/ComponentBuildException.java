package com.quarelia;

/**
 * Thrown where an editor's components can't be built.
 */
public class ComponentBuildException extends BuildException
{
}
