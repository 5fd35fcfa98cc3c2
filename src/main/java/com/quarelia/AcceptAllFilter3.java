package com.quarelia;

public abstract class AcceptAllFilter3 
extends Filter3
{

   @Override
   public boolean allowsChildren(
      final ItemFolder itemFolder)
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
      final OptionValue control)
   {
      return true;
   }


   @Override
   public final boolean acceptsToken(
      final ExactRestriction control,
      final Key2 field)
   {
      return acceptsScope(control) && accepts(field);
   }


   @Override
   public final boolean acceptsNode(
      final ItemFolder itemFolder,
      final OptionValue control,
      final Key2 field)
   {
      return allowsChildren(itemFolder) && acceptsScope(control) && (field != null ? accepts(field) : true);
   }


}
