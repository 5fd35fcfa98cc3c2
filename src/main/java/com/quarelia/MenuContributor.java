/*
 * Contract for a component that adds items to a frame's menu and reports its state: index, title
 * and key, icon, visibility, enablement, selection and dirtiness, plus which save, close, export
 * and print actions it allows. Callers also reset, refresh and close it through this interface.
 */
package com.quarelia;

import javax.swing.JMenu;

import com.quarelia.pub.ActionContext;
import com.quarelia.util.BinaryWritable;

public interface MenuContributor {
	  // adds items to the given menu
	  public void addMenuItems (ClosableFrame frame, JMenu menu);
	  public BinaryWritable getResources() throws CodedException;
	  public abstract void setListener (ActionContext context);
	  public void setActive(ClosableFrame frame, boolean b);
	  public int getIndex ();
	  public String getTitle ();
	  public String getKey();
	  
	  ActivatedLicenceExpiryInfo getIcon();
	 
	  boolean isVisible();
	  boolean isEnabled ();
	  void reset ();
	  void refresh ();
	  boolean isSelected();
	  void close();
	  boolean isDirty();
	    public boolean isReadOnly ();
	    public boolean canSave ();
	    public boolean canClose ();
	    public boolean canExport ();
	    public boolean canPrint ();
	  AccessContext getSettings ();
	}
