package com.quarelia;

/**
 * The base of the plug-ins that host a part of the program: a {@link Plugin} under the name that AppHost uses.
 */
public abstract class AbstractHost extends Plugin
{
}
