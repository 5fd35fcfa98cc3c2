/*
 * Declares no members; implementing it only tags a class with this type.
 */
package com.quarelia;

public interface MarathonTaggedContainer 
{
}
