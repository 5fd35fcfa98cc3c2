/*
 * Contract for items that report whether they can be edited and supply a display label.
 */
package com.quarelia;

public interface EditableItem
{
    boolean isEditable();
    
    String getLabel();
}
