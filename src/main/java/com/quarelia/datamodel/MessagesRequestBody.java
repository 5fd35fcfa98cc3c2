/*
 * Abstract display range whose subclasses must supply toString and isBounded, with a scope name
 * shared by the whole class.
 */
package com.quarelia.datamodel;

public abstract class MessagesRequestBody implements DisplayRange {

	public static final String DEFAULT_SCOPE = "EXAMPLEVENDORAPP"; //$NON-NLS-1$
	
	private static String scopeName;
	
   public static void setScopeName(String scopeName) {
      MessagesRequestBody.scopeName = scopeName;
   }

   public static String getScopeName() {
      return scopeName;
   }
   
   static {
      // Runs once when the class loads, so getScopeName returns a non-null value unless
      // setScopeName is later given null.
      if (getScopeName() == null) {
         setScopeName("");
      }
   }
	
	@Override
	public abstract String toString();
	@Override
	public abstract boolean isBounded();

}
