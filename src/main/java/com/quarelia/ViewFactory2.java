/*
 * Abstract factory that turns a field value and format settings into a field value.
 */
package com.quarelia;

public abstract class ViewFactory2 {
   public static ViewFactory2 instance;


   public abstract FieldValue create(FieldValue value, com.quarelia.util.FormatSettings settings);

}
