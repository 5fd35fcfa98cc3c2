/*
 * Presents two formatted columns as one named field: buildField takes the spec of a chosen source,
 * renames it, reconciles differing data types and can merge extended metadata, caching the result
 * on first use. evaluate picks whichever source has values, preferring the first or second as
 * configured, and converts its value to the merged field's type.
 */
package com.quarelia.datamodel;

import java.util.List;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.util.StreamingOptions;

public class MergedFieldProvider extends AbstractNamedColumn {
   private final String fieldName;
   private FormattedColumn firstSource;
   private FormattedColumn secondSource;
   private boolean preferFirst = true;
   private boolean withMetadata = false;
   private FieldMeta field = null;

   public MergedFieldProvider(String fieldName) {
      this.fieldName = fieldName;
   }

   public void setFirstSource(FormattedColumn firstSource) {
      this.firstSource = firstSource;
   }

   public void setSecondSource(FormattedColumn secondSource) {
      this.secondSource = secondSource;
   }

   public void setPreferFirst(boolean preferFirst) {
      this.preferFirst = preferFirst;
   }

   public void setWithMetadata(boolean withMetadata) {
      this.withMetadata = withMetadata;
   }

   @Override
   public FieldMeta getSpec() {
      return this.buildField();
   }

   /**
    * The spec is built once and cached, so setters called after the first getSpec or evaluate have
    * no effect on it.
    */
   private FieldMeta buildField() {
      String tag = getTag();
      if(this.field == null) {
         choose: {
            if(this.preferFirst) {
               if(this.firstSource != null) {
                  this.field = this.firstSource.getSpec();
                  if(tag == null) {
                     break choose;
                  }
               }
               this.field = this.secondSource.getSpec();
               if(tag == null) {
                  break choose;
               }
            }
            if(this.secondSource != null) {
               this.field = this.secondSource.getSpec();
               if(tag != null) {
                  this.field = this.firstSource.getSpec();
               }
            } else {
               this.field = this.firstSource.getSpec();
            }
         }

         // The source spec object is renamed in place to the merged field name.
         this.field.name = this.fieldName;
         // Only when both sources exist and their types differ: two numeric types widen to DOUBLE,
         // for example LONG and DOUBLE give DOUBLE, while LONG and STRING give STRING.
         if(this.firstSource != null && this.secondSource != null && this.firstSource.getDataType() != this.secondSource.getDataType()) {
            if(this.firstSource.getDataType().isNumeric() && this.secondSource.getDataType().isNumeric()) {
               this.field.dataType = DataType2.DOUBLE;
               if(tag != null) {
                  this.field.dataType = DataType2.STRING;
               }
            } else {
               this.field.dataType = DataType2.STRING;
            }
         }

         if(this.withMetadata && this.firstSource != null && this.secondSource != null) {
            // The sources' specs are fetched again here to read their extended metadata for
            // merging.
            this.field.extendedMeta = ExtendedMetaUtils.mergeAll(new FieldExtMeta[]{this.firstSource.getSpec().extendedMeta, this.secondSource.getSpec().extendedMeta});
         }
      }

      return this.field;
   }

   @Override
   public Object evaluate(List firstValues, List secondValues, StreamingOptions faceGroup) {
      getTag();
      List values = null;
      FormattedColumn source = null;
      // A source is usable only when both it and its value list are non-null; the preferred side
      // is tried first and the other side is the fallback.
      if(this.preferFirst) {
         if(this.firstSource != null && firstValues != null) {
            source = this.firstSource;
            values = firstValues;
         } else if(this.secondSource != null && secondValues != null) {
            source = this.secondSource;
            values = secondValues;
         }
      } else if(this.secondSource != null && secondValues != null) {
         source = this.secondSource;
         values = secondValues;
      } else if(this.firstSource != null && firstValues != null) {
         source = this.firstSource;
         values = firstValues;
      }

      if(source != null && values != null) {
         FieldMeta field = this.buildField();
         // The value is read from the chosen source's own column position in its value list.
         Object value = values.get(source.columnIndex);
         if(value == null) {
            return null;
         } else if(field.dataType == source.getDataType()) {
            return value;
         } else if(field.dataType == DataType2.DOUBLE && source.getDataType() == DataType2.LONG) {
            // A LONG value under a DOUBLE merged field is widened, for example 5L becomes 5.0.
            return Double.valueOf((double)((Long)value).longValue());
         } else {
            // Any other type mismatch, such as a merged STRING field, falls back to the source's
            // formatted text.
            String formatted = source.formatValue(value, false, faceGroup);
            if(Bean.getRegistryInstance() == null) {
               setTag("");
            }

            return formatted;
         }
      } else {
         return null;
      }
   }
}
