/*
 * An empty generic class whose type parameter appears in no member.
 */
package com.quarelia;

public class ChatResult<T>
{
}
