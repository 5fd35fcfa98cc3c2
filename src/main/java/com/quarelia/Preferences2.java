/*
 * Declares a contract for keyed flags and state switches: querying and removing keys, setting
 * flags and the busy, visible and enabled states, and clearing or resetting everything.
 */
package com.quarelia;

public interface Preferences2
{
    boolean containsKey(final String fieldName);
    
    boolean isFlagged(final String flag);
    
    void setBusy(final boolean busy);
    
    boolean toggleBusy(final boolean flagged);
    
    void clearAll();
    
    void setFlag(final String flag, final boolean flagged);
    
    void removeKey(final String key);
    
    void setVisible3(final boolean visible);
    
    void setEnabled(final boolean enable);
    
    void reset();
}
