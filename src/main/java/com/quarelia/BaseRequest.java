/*
 * An empty class with only its implicit no-argument constructor and no state.
 */
package com.quarelia;

public class BaseRequest
{
}
