/*
 * Defines the title, subtitle, key and description text an item exposes.
 */
package com.quarelia;

public interface LabeledItem2 {
    
    public String getTitle();

    public String getSubtitle();

    public String getKey();

    public String getDescription();

}
