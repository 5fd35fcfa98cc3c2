/*
 * Declares four text getters and resolve, mapping one DataType to another.
 */
package com.quarelia;

public interface NameResolver {
   
    String getKey();

    String getDisplayName();
    
    String getDescription();

    String getGroup();
    
    DataType resolve(DataType target);

}
