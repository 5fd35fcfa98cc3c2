package com.quarelia;

/**
 * Represents objects that can be modified
 */
public interface Modifiable
{
   /**
    * Set the modified status.
    *
    * @param value true if the object is to be marked as modified
    */
   public void setModified( boolean value );

   /**
    * Return the modified status.
    *
    * @return true if the object is modified
    */
   public boolean isModified();

   /**
    * Clear the modified status.
    */
   public void clear();
}
