/*
 * A class with no members of its own, extending only Object.
 */
package com.quarelia;

public class ChatException
{
}
