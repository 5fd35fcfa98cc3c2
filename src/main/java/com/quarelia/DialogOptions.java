/*
 * Carries the options for a dialog, namely a name and nullable close and modal flags, as a bean
 * whose BeanOptions annotation includes it in serialization and deserialization but excludes it
 * from naming. Equality and hashing compare all three fields with null-aware checks and never
 * consult the superclass. Copying, by contrast, goes through AbstractEmptyBean's copy constructor
 * and copyFieldsFrom before assigning the fields.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTag;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;

import java.util.Objects;

@BeanOptions(naming = Visibility.EXCLUDE, deserialization = Visibility.INCLUDE, serialization = Visibility.INCLUDE)
public class DialogOptions extends AbstractEmptyBean {
   
   @FieldTag
   public String name;
   
   /**
    * Whether to close the dialog.
    */
   public Boolean close;
   
   /**
    * Whether the dialog should be modal.
    */
   public Boolean modal;
   
   public DialogOptions(){}
   
   /**
    * close is a primitive boolean parameter that gets autoboxed, so close is never null after this
    * constructor, whereas modal may be passed as null.
    */
   public DialogOptions(String name, boolean close, Boolean modal) {
       this.name = name;
       this.close = close;
       this.modal = modal;
   }

   @Override
   @FieldTagThree
   public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
       // filterForNested is not used, so this behaves exactly like isEqualTo. The cast assumes obj
       // is a DialogOptions.
       DialogOptions other = (DialogOptions) obj;
       if (!Objects.equals(name, other.name))
           return false;
       if (!Objects.equals(close, other.close))
           return false;
       if (!Objects.equals(modal, other.modal))
           return false;
       return true;
   }

   @Override
   @FieldTagThree
   public boolean isEqualTo(Bean obj) {
       DialogOptions other = (DialogOptions) obj;
       if (!Objects.equals(name, other.name))
           return false;
       if (!Objects.equals(close, other.close))
           return false;
       if (!Objects.equals(modal, other.modal))
           return false;
       return true;
   }

   @Override
   @FieldTagThree
   public int hashCode() {
       // Seeded with 1 rather than super.hashCode(), which matches the equality methods that also
       // skip the superclass.
       int hash = 1;
       hash = 31 * hash + (name == null ? 0 : name.hashCode());
       hash = 31 * hash + (close == null ? 0 : close.hashCode());
       hash = 31 * hash + (modal == null ? 0 : modal.hashCode());
       return hash;
   }

   public DialogOptions(DialogOptions copy_from, ArgumentHolder _marker) {
       super(copy_from, null);
       // All three fields are immutable String or Boolean values, so sharing references with the
       // source still gives an independent copy.
       this.name = copy_from.name;
       this.close = copy_from.close;
       this.modal = copy_from.modal;
   }

   @FieldTagThree
   protected void copyFieldsFrom(DialogOptions copy_from) {
       super.copyFieldsFrom(copy_from);
       this.name = copy_from.name;
       this.close = copy_from.close;
       this.modal = copy_from.modal;
   }

   @Override
   @FieldTagThree
   public Bean copy() {
       return new DialogOptions(this, null);
   }
}
