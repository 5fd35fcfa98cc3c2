/*
 * Pairs a QueryRef with a nullable Boolean state and gives the pair value equality, hashing and
 * copying. Fields are compared in order, ref then state, and a null field only equals a null
 * field. The policy-taking isEqualTo hands the ref comparison to BeanUtils3.isEqualField with that
 * policy, while the plain overload calls the ref's own isEqualTo. Copies get a new QueryRef built
 * by its copy constructor but share the Boolean, which is immutable.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.standardviews.common.azalea.BarViewMeasures;

@TypeInfo(group = "ProjectModel", aliases = { "Devices" }, value = "QueryItemState")
public class QueryItemState extends ReflectiveBean
{
   @FieldTagThree
   public QueryRef ref;
   // Boolean rather than boolean, so null is a third state distinct from true and false; equality
   // and hashing treat null as its own value.
   public Boolean state;

   public QueryItemState()
   {
   }

   // Stores both arguments as given; either may be null.
   public QueryItemState(QueryRef ref, Boolean state)
   {
      this.ref = ref;
      this.state = state;
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean obj, NullResultPolicy adapter)
   {
      QueryItemState that = (QueryItemState) obj;
      if (this.ref != that.ref)
      {
         if ((this.ref == null) || (that.ref == null) || !BeanUtils3.isEqualField(this.ref, that.ref, adapter))
         {
            return false;
         }
      }
      if (this.state != that.state)
      {
         // Compares by value, since two equal Boolean objects need not be the same reference.
         if ((this.state == null) || (that.state == null) || !this.state.equals(that.state))
         {
            return false;
         }
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean bean)
   {
      QueryItemState that = (QueryItemState) bean;
      if (this.ref != that.ref)
      {
         if ((this.ref == null) || (that.ref == null) || !this.ref.isEqualTo((Bean) that.ref))
         {
            return false;
         }
      }
      if (this.state != that.state)
      {
         if ((this.state == null) || (that.state == null) || !this.state.equals(that.state))
         {
            return false;
         }
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public int hashCode()
   {
      String marker = BarViewMeasures.getKey();
      int hash = 1;
      hash = hash * 31 + (this.ref == null ? 0 : this.ref.hashCode());
      // Example: ref null and state TRUE gives (1 * 31 + 0) * 31 + 1231 = 2192, where 1231 is
      // Boolean.TRUE.hashCode().
      hash = hash * 31 + (this.state == null ? 0 : this.state.hashCode());
      if (marker == null)
      {
         Bean.setFlags(new String[3]);
      }
      return hash;
   }

   /**
    * Copies fields from the supplied instance into this one.
    */
   public QueryItemState(QueryItemState that, ArgumentHolder argholder_dontuse)
   {
      BarViewMeasures.getKey();
      this.ref = (that.ref == null) ? null : new QueryRef(that.ref, null);
      this.state = that.state;
      if (Bean.getFlags() == null)
      {
         BarViewMeasures.setKey("");
      }
   }

   /**
    * Copies field values from the supplied object into this one.
    */
   @MethodAnnotation
   protected void copyFields(QueryItemState that)
   {
      // Performs the same field copy as the copy constructor, but overwrites an instance that
      // already exists.
      this.ref = (that.ref == null) ? null : new QueryRef(that.ref, null);
      this.state = that.state;
   }

   @MethodAnnotation
   @Override
   public Bean copy()
   {
      return new QueryItemState(this, null);
   }

}
