/*
 * A dataset view setting whose state is one AnonymiseFields action holding an array of field
 * names. performChanges rewrites that array through filterStrings, getDescription and
 * describeChanges pick message texts by the array's shape, and createExecutor hands out a copy of
 * the action as the executor. The bean methods compare, hash and copy the setting through its
 * action, and the message keys come from a strings table filled once by the static initializer.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ContextException;
import com.quarelia.util.ContextualException;
import com.quarelia.util.Messages;

public class FieldNamesSetting extends AbstractDatasetView<FieldNamesStepType,FieldNamesSetting,ValueType> {
   
   
   //
   // FIELDS
   //
   public AnonymiseFields action;
   
   
   //
   // DATASETVIEW METHODS
   //
   
   public FieldNamesStepType getDataset() {
      return FieldNamesStepType.INSTANCE;
   }
   
   public boolean isSearchable() {
      return true;
   }
   
   /**
    * Replaces the whole array with the filterStrings result, passing the preview flag through.
    */
   protected void performChanges(ValueResolver params, boolean fbPreview) throws ActionException, ContextualException {
      action.fieldNames = filterStrings(params, action.fieldNames, false, fbPreview);
   }
   
   public void applyOptions(boolean fbPreview) throws ContextException {
   }
   
   protected String getDescription() {
      // Only an empty, non-null array yields a description; a null or non-empty array returns
      // null.
      if (this.action.fieldNames == null || this.action.fieldNames.length>0)  return null;
      else return Messages.get(strings[4]) + " " + getTitle();
   }
   
   public boolean isSkippable () {
      return true;
   }

   public String describeChanges (ActionExecSettings results) {
      // Chooses a message by array size: null uses key 3, one name key 0, zero names key 1, and
      // more than one formats key 2 with the count, so three names format key 2 with 3.
      if (this.action.fieldNames == null) return Messages.get(strings[3]);
      else if (this.action.fieldNames.length==1) return Messages.get(strings[0]);
      else if (this.action.fieldNames.length>1) return Messages.format(strings[2], new Object[]{this.action.fieldNames.length});
      else return Messages.get(strings[1]);
   }
   
   protected ActionExecutor createExecutor(ActionOption... opts) {
      // Rejects every option, because the executor is just a copy of the action.
      if (opts.length>0)  throw new IllegalArgumentException();
      return (ActionExecutor)this.action.copy();
   }
   
   
   //
   // BEAN METHODS
   //
   
   public FieldNamesSetting() {
      action = new AnonymiseFields();
   }
   
   @Override
   @MethodAnnotation
   public boolean isEquivalent(Bean x, NullResultPolicy nullPolicy) {
      // x must be a FieldNamesSetting, since it is cast without a check; the two actions match
      // when they are the same reference or both are non-null and nested-equal under nullPolicy.
      return (
         super.isEquivalent(x, nullPolicy) && 
         (action==((FieldNamesSetting)x).action || (action!=null && ((FieldNamesSetting)x).action!=null && BeanUtils3.isEqualNested(action, ((FieldNamesSetting)x).action, nullPolicy))));
   }
   
   @Override
   @MethodAnnotation
   public boolean equalsShallow(Bean x) {
   return (
      super.equalsShallow(x) && 
      (action==((FieldNamesSetting)x).action || (action!=null && ((FieldNamesSetting)x).action!=null && action.equalsShallow((Bean)((FieldNamesSetting)x).action))));
   }

   @MethodAnnotation
   public int hashCode() {
      // A null action contributes 0, so the hash then equals 31 times the superclass hash.
      return 31 * super.hashCode() + (action==null ? 0 : action.hashCode())        ;
   }
   
   public FieldNamesSetting (FieldNamesSetting x, ArgumentHolder argh) {
      super (x,null);
      // Builds a new AnonymiseFields from the source action, so the copy does not hold the
      // source's action reference.
      this.action = x.action==null ? null : new AnonymiseFields (x.action,null);
   }
   
   @MethodAnnotation
   protected void copyFrom (FieldNamesSetting x) {
      super.copyFrom(x);
      this.action = x.action==null ? null : new AnonymiseFields (x.action,null);
   }
   
   @MethodAnnotation
   public Bean copy() {
      return new FieldNamesSetting(this,null);
   }
   
   private final static String[] strings;
   static {
      // Decodes the message keys: each chunk is preceded by its length and XOR-masked
      // with a per-part key combined with a 7-entry cycle.
      String[] decoded = new String[5];
      int count = 0;
      String packed = "";
      int packedLength = ""
            .length();
      // Only the first chunk has a fixed length; every later chunk's length is read from the
      // character just before it.
      int chunkLength = '\u0011';
      // Starts at -1 because the increment at the top of the loop also steps past each length
      // character.
      int pos = -1;
      int key = 42;
      boolean lastPart = false;
      if (packed.length() != 0) while (true) {
         pos++;
         char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
         int j = 0;
         do {
            int mask;
            switch (j % 7) {
               case 0:
                  mask = 16;
                  break;
               case 1:
                  mask = 20;
                  break;
               case 2:
                  mask = 80;
                  break;
               case 3:
                  mask = 39;
                  break;
               case 4:
                  mask = 105;
                  break;
               case 5:
                  mask = 41;
                  break;
               default:
                  mask = 4;
                  break;
            }
            // Each character's mask combines the part key with the cycle entry for its position.
            chars[j] = (char) (chars[j] ^ (key ^ mask));
            j++;
         } while (j < chars.length);
         decoded[count++] = new String(chars).intern();
         if ((pos += chunkLength) < packedLength) {
            chunkLength = packed.charAt(pos);
            continue;
         }
         // After the second part's chunks run out the loop ends; otherwise the state is reset for
         // the second part with its own key.
         if (lastPart) break;
         packed = "";
         packedLength = ""
               .length();
         chunkLength = '\u0014';
         pos = -1;
         key = 19;
         lastPart = true;
      }
      strings = decoded;
   }
}
