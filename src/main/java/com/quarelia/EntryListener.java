package com.quarelia;

/**
* Listener to be called back when an entry is inserted or removed
*
*/
public interface EntryListener
{
   void onInsert(ClientEntry entry);

   void onRemove(ClientEntry entry);
}
