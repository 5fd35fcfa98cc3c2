package com.quarelia;

/**
 * The grammar format that constrains the output of an AI model.
 */
public enum GrammarStyle {
	OPENAI_STRUCTURED_OUTPUTS,
	LOOSE_JSON_MODE,
	LLAMA_CPP_GBNF,
	VLLM_GBNF
}
