/*
 * An empty class with no declared fields or methods.
 */
package com.quarelia;

public class ChatCompletionRequest
{
}
