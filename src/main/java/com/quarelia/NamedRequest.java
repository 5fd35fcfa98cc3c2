/*
 * Carries a name and a TypeNameMap, kept in the field named target, next to the visitor's
 * ChangeEvent2.
 */
package com.quarelia;

public class NamedRequest extends BlockVisitor {
   
   public final String name;
   public final TypeNameMap target;

   public NamedRequest(ChangeEvent2 target, String name, TypeNameMap map) {
      super(target);
      this.name = name;
      this.target = map;
   }

}
