package com.quarelia;

/**
 * The power function of the formula pipeline (PluginPipelines); see {@link PowerFunctionDef}.
 */
public class Connective extends PowerFunctionDef
{
}
