/*
 * Callback that receives a single int index through onIndex.
 */
package com.quarelia;

interface IndexListener
{
    void onIndex(int index);
}
