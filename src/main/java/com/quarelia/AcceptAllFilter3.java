/*
 * A filter base whose single-part checks all return true, while the combined checks are final and
 * always built from those parts, so a subclass narrows it by overriding allowsChildren, accepts or
 * acceptsScope.
 */
package com.quarelia;

public abstract class AcceptAllFilter3 
extends Filter3
{

   @Override
   public boolean allowsChildren(
      final PanelSource itemFolder)
   {
      return true;
   }


   @Override
   public boolean accepts(
      final Key2 field)
   {
      return true;
   }


   @Override
   public boolean acceptsScope(
      final Property control)
   {
      return true;
   }


   @Override
   public final boolean acceptsToken(
      final NodeProperty control,
      final Key2 field)
   {
      return acceptsScope(control) && accepts(field);
   }


   @Override
   public final boolean acceptsNode(
      final PanelSource itemFolder,
      final Property control,
      final Key2 field)
   {
      // A null field skips accepts entirely.
      return allowsChildren(itemFolder) && acceptsScope(control) && (field != null ? accepts(field) : true);
   }


}
