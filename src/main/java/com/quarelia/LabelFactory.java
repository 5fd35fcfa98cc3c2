package com.quarelia;

/**
 * The ceil function of the formula pipeline (PluginPipelines); see {@link CeilFunctionDef}.
 */
public class LabelFactory extends CeilFunctionDef {
}
