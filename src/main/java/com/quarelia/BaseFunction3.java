package com.quarelia;

/**
 * The lower function of the formula pipeline (PluginPipelines); see {@link LowerFunctionDef}.
 */
public class BaseFunction3 extends LowerFunctionDef
{
}
