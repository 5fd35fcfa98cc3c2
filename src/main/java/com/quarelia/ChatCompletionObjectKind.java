package com.quarelia;

/**
 * The object kind of a chat completion. No kind is named in the code here.
 */
public enum ChatCompletionObjectKind
{
}
