/*
 * Gives access to a TaskNode source, paired with a close call.
 */
package com.quarelia.util;

public interface Source3
{
   TaskNode getSource();
   void close();
}
