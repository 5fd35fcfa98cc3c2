/*
 * Holds the description of one generative model as nullable public fields for its identifiers,
 * token limits, supported generation methods and sampling settings, and gives it value semantics
 * within the Bean framework. equals and deepEquals walk the thirteen fields in declaration order
 * and stop at the first difference. hashCode folds the same fields in the same order, and copy
 * builds a new instance through the copy constructor. The list field is the only one handled
 * through helpers: it is compared through BeanUtils3 and passed through ListCopier when copied,
 * while every other field is assigned by reference.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ReflectiveBean;

public class GeminiModel extends AbstractEmptyBean
{
	  public String name;
	  
	  public String baseModelId;

	   public String version;

	   public String displayName;

	   public String description;

	   public Integer inputTokenLimit;

	   public Integer outputTokenLimit;

	   /**
	    * The only field whose comparison and copying go through helper classes instead of equals
	    * and plain assignment, and whose runtime class takes part in equality.
	    */
	   public ArrayList<String> supportedGenerationMethods;

	   public Boolean thinking;

	   public Double temperature;

	   public Double maxTemperature;

	   public Double topP;

	   public Integer topK;

	   /**
	    * Leaves every field null, which equals, hashCode and both copy paths accept.
	    */
	   public GeminiModel() {
	   }

	   @Override
	   @MethodAnnotation
	   public boolean deepEquals(Bean obj, BeanFilter filterForNested) {
	      // The cast throws ClassCastException when obj is another Bean type, and a null obj fails
	      // with NullPointerException at the first field access, so callers must pass a
	      // GeminiModel.
	      GeminiModel other = (GeminiModel)obj;
	      // Each test passes when both references are identical, which covers both being null, and
	      // otherwise needs both non-null and equal by equals. For example, name "alpha" held in
	      // two separate String objects: the references differ, neither is null and equals is
	      // true, so the chain moves on.
	      if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) {
	         return false;
	      } else if (this.baseModelId != other.baseModelId && (this.baseModelId == null || other.baseModelId == null || !this.baseModelId.equals(other.baseModelId))) {
	         return false;
	      } else if (this.version != other.version && (this.version == null || other.version == null || !this.version.equals(other.version))) {
	         return false;
	      } else if (this.displayName != other.displayName && (this.displayName == null || other.displayName == null || !this.displayName.equals(other.displayName))) {
	         return false;
	      } else if (this.description != other.description && (this.description == null || other.description == null || !this.description.equals(other.description))) {
	         return false;
	      } else if (this.inputTokenLimit != other.inputTokenLimit && (this.inputTokenLimit == null || other.inputTokenLimit == null || !this.inputTokenLimit.equals(other.inputTokenLimit))) {
	         return false;
	      } else if (this.outputTokenLimit != other.outputTokenLimit && (this.outputTokenLimit == null || other.outputTokenLimit == null || !this.outputTokenLimit.equals(other.outputTokenLimit))) {
	         return false;
	      } else if (this.supportedGenerationMethods != other.supportedGenerationMethods && (this.supportedGenerationMethods == null || other.supportedGenerationMethods == null || this.supportedGenerationMethods.getClass() != other.supportedGenerationMethods.getClass() || !BeanUtils3.getField(this.supportedGenerationMethods, other.supportedGenerationMethods, filterForNested))) {
	         return false;
	      } else if (this.thinking != other.thinking && (this.thinking == null || other.thinking == null || !this.thinking.equals(other.thinking))) {
	         return false;
	      } else if (this.temperature != other.temperature && (this.temperature == null || other.temperature == null || !this.temperature.equals(other.temperature))) {
	         return false;
	      } else if (this.maxTemperature != other.maxTemperature && (this.maxTemperature == null || other.maxTemperature == null || !this.maxTemperature.equals(other.maxTemperature))) {
	         return false;
	      } else if (this.topP != other.topP && (this.topP == null || other.topP == null || !this.topP.equals(other.topP))) {
	         return false;
	      } else {
	         // The last field's result is returned directly, so true is reached only when all
	         // thirteen fields matched.
	         return this.topK == other.topK || this.topK != null && other.topK != null && this.topK.equals(other.topK);
	      }
	   }

	   @Override
	   @MethodAnnotation
	   public boolean equals(Bean obj) {
	      GeminiModel other = (GeminiModel)obj;
	      if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) {
	         return false;
	      } else if (this.baseModelId != other.baseModelId && (this.baseModelId == null || other.baseModelId == null || !this.baseModelId.equals(other.baseModelId))) {
	         return false;
	      } else if (this.version != other.version && (this.version == null || other.version == null || !this.version.equals(other.version))) {
	         return false;
	      } else if (this.displayName != other.displayName && (this.displayName == null || other.displayName == null || !this.displayName.equals(other.displayName))) {
	         return false;
	      } else if (this.description != other.description && (this.description == null || other.description == null || !this.description.equals(other.description))) {
	         return false;
	      } else if (this.inputTokenLimit != other.inputTokenLimit && (this.inputTokenLimit == null || other.inputTokenLimit == null || !this.inputTokenLimit.equals(other.inputTokenLimit))) {
	         return false;
	      } else if (this.outputTokenLimit != other.outputTokenLimit && (this.outputTokenLimit == null || other.outputTokenLimit == null || !this.outputTokenLimit.equals(other.outputTokenLimit))) {
	         return false;
	      } else if (this.supportedGenerationMethods != other.supportedGenerationMethods && (this.supportedGenerationMethods == null || other.supportedGenerationMethods == null || this.supportedGenerationMethods.getClass() != other.supportedGenerationMethods.getClass() || !BeanUtils3.getField(this.supportedGenerationMethods, other.supportedGenerationMethods))) {
	         return false;
	      } else if (this.thinking != other.thinking && (this.thinking == null || other.thinking == null || !this.thinking.equals(other.thinking))) {
	         return false;
	      } else if (this.temperature != other.temperature && (this.temperature == null || other.temperature == null || !this.temperature.equals(other.temperature))) {
	         return false;
	      } else if (this.maxTemperature != other.maxTemperature && (this.maxTemperature == null || other.maxTemperature == null || !this.maxTemperature.equals(other.maxTemperature))) {
	         return false;
	      } else if (this.topP != other.topP && (this.topP == null || other.topP == null || !this.topP.equals(other.topP))) {
	         return false;
	      } else {
	         return this.topK == other.topK || this.topK != null && other.topK != null && this.topK.equals(other.topK);
	      }
	   }

	   @Override
	   @MethodAnnotation
	   public int hashCode() {
	      // The flag is read before hashing and only decides the reset afterwards; the returned
	      // value does not depend on it.
	      boolean debug = ReflectiveBean.isDebugEnabled();
	      int hash = 1;
	      // A 31-multiplier fold with null counted as 0, in the same field order as equals. With
	      // every field null the steps give 31 raised to the 13th power, wrapped by int overflow.
	      hash = 31 * hash + (this.name == null ? 0 : this.name.hashCode());
	      hash = 31 * hash + (this.baseModelId == null ? 0 : this.baseModelId.hashCode());
	      hash = 31 * hash + (this.version == null ? 0 : this.version.hashCode());
	      hash = 31 * hash + (this.displayName == null ? 0 : this.displayName.hashCode());
	      hash = 31 * hash + (this.description == null ? 0 : this.description.hashCode());
	      hash = 31 * hash + (this.inputTokenLimit == null ? 0 : this.inputTokenLimit.hashCode());
	      hash = 31 * hash + (this.outputTokenLimit == null ? 0 : this.outputTokenLimit.hashCode());
	      // Uses the list's own hashCode rather than BeanUtils3.
	      hash = 31 * hash + (this.supportedGenerationMethods == null ? 0 : this.supportedGenerationMethods.hashCode());
	      hash = 31 * hash + (this.thinking == null ? 0 : this.thinking.hashCode());
	      hash = 31 * hash + (this.temperature == null ? 0 : this.temperature.hashCode());
	      hash = 31 * hash + (this.maxTemperature == null ? 0 : this.maxTemperature.hashCode());
	      hash = 31 * hash + (this.topP == null ? 0 : this.topP.hashCode());
	      hash = 31 * hash + (this.topK == null ? 0 : this.topK.hashCode());
	      if (debug) {
	         Bean.reset(new String[5]);
	      }
	      return hash;
	   }

	   public GeminiModel(GeminiModel copyFrom, ArgumentHolder argumentHolder) {
	      // argumentHolder is not passed up or used; the superclass receives null.
	      super(copyFrom, null);
	      // Read before the copying so that the later setDebugEnabled call can pass its negation,
	      // which happens only when Bean.getRegistryInstance returns null.
	      boolean restoreDebugFlag = com.quarelia.bean.restapi.ReflectiveBean.isDebugDisabled();
	      this.name = copyFrom.name;
	      this.baseModelId = copyFrom.baseModelId;
	      this.version = copyFrom.version;
	      this.displayName = copyFrom.displayName;
	      this.description = copyFrom.description;
	      this.inputTokenLimit = copyFrom.inputTokenLimit;
	      this.outputTokenLimit = copyFrom.outputTokenLimit;
	      // A null list stays null instead of being handed to ListCopier.
	      this.supportedGenerationMethods = copyFrom.supportedGenerationMethods == null ? null : ListCopier.copy(copyFrom.supportedGenerationMethods);
	      this.thinking = copyFrom.thinking;
	      this.temperature = copyFrom.temperature;
	      this.maxTemperature = copyFrom.maxTemperature;
	      this.topP = copyFrom.topP;
	      this.topK = copyFrom.topK;
	      if (Bean.getRegistryInstance() == null) {
	    	  com.quarelia.bean.restapi.ReflectiveBean.setDebugEnabled( !restoreDebugFlag );
	      }
	   }

	   @MethodAnnotation
	   protected void copyFieldsFrom(GeminiModel copyFrom) {
	      // Calls assignFrom on the superclass rather than a superclass copyFieldsFrom, then
	      // repeats the constructor's field assignments on an existing instance.
	      super.assignFrom(copyFrom);
	      this.name = copyFrom.name;
	      this.baseModelId = copyFrom.baseModelId;
	      this.version = copyFrom.version;
	      this.displayName = copyFrom.displayName;
	      this.description = copyFrom.description;
	      this.inputTokenLimit = copyFrom.inputTokenLimit;
	      this.outputTokenLimit = copyFrom.outputTokenLimit;
	      this.supportedGenerationMethods = copyFrom.supportedGenerationMethods == null ? null : ListCopier.copy(copyFrom.supportedGenerationMethods);
	      this.thinking = copyFrom.thinking;
	      this.temperature = copyFrom.temperature;
	      this.maxTemperature = copyFrom.maxTemperature;
	      this.topP = copyFrom.topP;
	      this.topK = copyFrom.topK;
	   }

	   @Override
	   @MethodAnnotation
	   public Bean copy() {
	      // Goes through the copy constructor, so copies get the same list handling and debug-flag
	      // step as direct construction.
	      return new GeminiModel(this, null);
	   }
	}
