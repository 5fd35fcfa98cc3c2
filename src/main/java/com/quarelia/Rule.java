/*
 * Describes a rule made of a ClassArrayCache value, a Filter2 filter and a summary string, with
 * value equality, hashing and copying. type is compared by reference and hashed by its ordinal,
 * the filter through BeanUtils3.isEqualField or its own isEqualTo, and the summary with
 * String.equals. createDefault yields a rule with no type, an AND filter and the shared default
 * summary.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.FilterType;

@TypeInfo(group = "ProjectModel", aliases = { "Devices" }, value = "Rule")
public class Rule extends ReflectiveBean
{
   // Compared only by reference in both isEqualTo overloads, so two distinct objects never count
   // as equal here.
   public ClassArrayCache type;
   public Filter2 filter;
   public String summary;

   public Rule()
   {
   }

   public Rule(ClassArrayCache type, Filter2 filter, String summary)
   {
      this.type = type;
      this.filter = filter;
      this.summary = summary;
   }

   // type stays null, which hashes as 0 and matches only another null type.
   public static Rule createDefault()
   {
      Rule rule = new Rule();
      // Each call creates its own Filter2, so default rules never share a filter object, and
      // changing one rule's filter leaves the others alone.
      rule.filter = new Filter2(FilterType.AND);
      // All defaults point at the same interned string, so the reference check in isEqualTo
      // matches them without calling equals.
      rule.summary = defaultSummary;
      return rule;
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean obj, NullResultPolicy adapter)
   {
      Rule that = (Rule) obj;
      if (this.type != that.type)
      {
         return false;
      }
      if (this.filter != that.filter)
      {
         if ((this.filter == null) || (that.filter == null) || !BeanUtils3.isEqualField(this.filter, that.filter, adapter))
         {
            return false;
         }
      }
      if (this.summary != that.summary)
      {
         if ((this.summary == null) || (that.summary == null) || !this.summary.equals(that.summary))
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
      Rule that = (Rule) bean;
      if (this.type != that.type)
      {
         return false;
      }
      if (this.filter != that.filter)
      {
         if ((this.filter == null) || (that.filter == null) || !this.filter.isEqualTo(that.filter))
         {
            return false;
         }
      }
      if (this.summary != that.summary)
      {
         if ((this.summary == null) || (that.summary == null) || !this.summary.equals(that.summary))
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
      int hash = 1;
      // Example: a default rule has type null, so this step gives 1 * 31 + 0 = 31 before the
      // filter and summary are added.
      hash = hash * 31 + (this.type == null ? 0 : this.type.ordinal());
      hash = hash * 31 + (this.filter == null ? 0 : this.filter.hashCode());
      hash = hash * 31 + (this.summary == null ? 0 : this.summary.hashCode());
      return hash;
   }

   /**
    * Copies fields from the supplied instance into this one.
    */
   public Rule(Rule that, ArgumentHolder argholder_dontuse)
   {
      this.type = that.type;
      // The filter is rebuilt with Filter2's copy constructor, while type and summary remain
      // shared references.
      this.filter = (that.filter == null) ? null : new Filter2(that.filter, null);
      this.summary = that.summary;
   }

   /**
    * Copies field values from the supplied object into this one.
    */
   @MethodAnnotation
   protected void copyFields(Rule that)
   {
      this.type = that.type;
      this.filter = (that.filter == null) ? null : new Filter2(that.filter, null);
      this.summary = that.summary;
   }

   @MethodAnnotation
   @Override
   public Bean copy()
   {
      return new Rule(this, null);
   }

   // As a static final field it is set during class initialisation, before any createDefault call
   // can read it.
   private static final String defaultSummary = "".intern();
}
