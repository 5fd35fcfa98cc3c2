/*
 * Hands a fixed editor factory and configuration table to code that asks for project access, hides
 * the table once it is closed, and never supplies a session.
 */
package com.quarelia;

import com.quarelia.pub.EditorFactory;

public class DefaultProjectAccess implements ProjectAccess
{
   public DefaultProjectAccess()
   {
      // Both parts are null, so getPublication and getConfiguration both return null.
      this(null, null);
   }

   public DefaultProjectAccess(EditorFactory editorFactory, DataTable2 configuration)
   {
      this.editorFactory = editorFactory;
      this.context = configuration;
   }

   @Override
   public EditorFactory getPublication()
   {
      return editorFactory;
   }
   
   // Get the configuration:
   @Override
   public DataTable2 getConfiguration()
   {
      if (context == null)
         return null;
      // A closed table is reported as no configuration, so callers never receive a closed one.
      if (context.isClosed())
         return null;
      return context;
   }   
      
   @Override
   public SessionFilter getSession()
   {
      // There is no session in this implementation.
      return null;
   }   

   private final EditorFactory editorFactory;
   private final DataTable2 context;
}
