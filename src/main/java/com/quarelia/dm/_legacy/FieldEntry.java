/*
 * Holds one value and its type, tied to the FeedLoader that owns it.
 */
package com.quarelia.dm._legacy;

class
FieldEntry
{
final FeedLoader owner;
Object value;
Class type;
FieldEntry(FeedLoader owner){
this.owner=owner;
}

}
