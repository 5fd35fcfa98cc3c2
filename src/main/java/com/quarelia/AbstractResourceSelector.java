/*
 * Base for editors that pick a resource. Subclasses supply how the resource and its path are read
 * and set, and getSelectedItem maps the current resource's extension to a matching filter entry
 * through FileExtensions. Each constructor keeps the read-only flag, project and value source, and
 * copies the source's sorted keys into the list that the drop-down offers. A static flag is set
 * once when the class loads.
 */
package com.quarelia;

import com.quarelia.pub.LicenceGuard;
import com.quarelia.util.ContextException;
import com.quarelia.util.res.Resource;

public abstract class AbstractResourceSelector extends BaseEditor
      implements RenameListener {


   final boolean readOnly;
   final com.quarelia.pub.EditorFactory project;
   final SortedValueSource settings;
   /** The values that the selector's drop-down offers: the keys of its value source, in their order. */
   final java.util.List<String> selectableValues;

   public AbstractResourceSelector(BaseEditor parent, com.quarelia.pub.EditorFactory project, boolean readOnly, SortedValueSource settings) {
      super(parent);
      this.readOnly  = readOnly;
      this.project = project;
      this.settings = settings;
      // The keys go into a new list, so later changes to the source do not show in it; with no
      // source the list is empty.
      this.selectableValues = settings == null ? new java.util.ArrayList<String>() : new java.util.ArrayList<String>(settings.getSortedKeys());
   }

   /** As the constructor above, for a selector that an editor panel holds (a form told of the selector's changes). */
   public AbstractResourceSelector(EditorPanel parent, com.quarelia.pub.EditorFactory project, boolean readOnly, SortedValueSource settings) {
      super(parent);
      this.readOnly  = readOnly;
      this.project = project;
      this.settings = settings;
      this.selectableValues = settings == null ? new java.util.ArrayList<String>() : new java.util.ArrayList<String>(settings.getSortedKeys());
   }

   public NameFilter3 getSelectedItem() {
      NameFilter3 dataType = null;
      // The result stays null when there is no resource and when getResource throws a
      // ContextException.
      try {
         Resource resource = getResource();
         if (resource!=null) dataType = FileExtensions.find( resource.getExtension(), true, LicenceGuard.instance);
      } catch (ContextException ex) {
         /* ignore */
      }
      return dataType;
   }

   public abstract void setResource(Resource value);

   public abstract Resource getResource() throws ContextException;

   public abstract void setPath(String filePath);

   public abstract String getPath();








   private  static   int initFlag;
   static {
      {
         // When the class loads the flag is still 0, so getInitCheck returns 102 and the flag
         // becomes 123; after that getInitCheck returns 0.
         if( getInitCheck() != 0) setInitFlag( 123);
      }
   }

   public static void setInitFlag( int initFlag) {
      AbstractResourceSelector.initFlag = initFlag;
   }

   public static int getInitFlag() {
      return initFlag;
   }

   public static int getInitCheck() {
      if( getInitFlag() == 0) return 102;
      return 0;
   }


}
