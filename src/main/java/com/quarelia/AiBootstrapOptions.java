/*
 * Holds a flat set of feature switches and per-area settings as a bean with value semantics. The
 * settings cover three areas named report, workflow and dataQna, plus six top-level on/off flags.
 * Each of the 24 public fields is compared in both equals overloads, folded into hashCode, and
 * copied by both the copy constructor and copyValuesFrom. A field added here must therefore be
 * added to all five, so that equal objects keep hashing alike and copies stay complete. Callers
 * read and write the fields directly.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@ComponentTypeAnnotation
@TypeInfo(group="CommonApi",value="AiBootstrapOptions")
public class AiBootstrapOptions extends ReflectiveBean
{
	/**
	 * The six flags from customSql through support default to false and are compared, hashed and
	 * copied like every other boolean; nothing in this class links one to another.
	 */
	public boolean customSql;

	public boolean block;

	public boolean report;

	public boolean workflow;

	public boolean dataQna;

	public boolean support;

	/**
	 * Model, chat-style and layout strings start as null, and equals and hashCode handle null
	 * explicitly rather than dereferencing it.
	 */
	public String reportDefaultModel;

	public String reportDefaultChatStyle;

	/**
	 * These show-cost and context-usage flags start true, unlike the other booleans, so a fresh
	 * instance contributes 1231 rather than 1237 for each of these six in hashCode. The same true
	 * initializer recurs in the workflow and dataQna groups.
	 */
	public boolean reportEnableShowMessageCost = true;

	public boolean reportShowContextUsage = true;

	/**
	 * The explicit false and null initializers here give the same starting state as Java defaults
	 * would.
	 */
	public boolean reportApplyStyles = false;

	public String reportWidgetLayoutType = null;

	public boolean useLegacyFiltersStrategy = false;

	public boolean swapChatActionOrder = false;

	public String workflowDefaultModel;

	public String workflowDefaultChatStyle;

	public boolean workflowEnableShowMessageCost = true;

	public boolean workflowShowContextUsage = true;

	public boolean workflowEnableMermaid;

	public String dataQnaDefaultModel;

	public String dataQnaDefaultChatStyle;

	public boolean dataQnaEnableShowMessageCost = true;

	public boolean dataQnaShowContextUsage = true;

	public boolean dataQnaEnableMermaid;

	/**
	 * Leaves every field at its initializer: the six show-cost and context-usage flags true, every
	 * other boolean false, every String null.
	 */
	public AiBootstrapOptions()
	{}

	@Override
	@MethodAnnotation
	public boolean equals(Bean obj, NullResultPolicy filterForNested)
	{
		// The cast requires a non-null AiBootstrapOptions; another Bean subtype throws
		// ClassCastException, and null throws NullPointerException at the first field read. Fields
		// are tested in declaration order, and the first difference returns false without reading
		// later fields.
		final AiBootstrapOptions pojoObj = (AiBootstrapOptions) obj;
		{ // customSql
			// Booleans compare directly with != since primitives have no null case.
			if (this.customSql != pojoObj.customSql) return false;
		}
		{ // block
			if (this.block != pojoObj.block) return false;
		}
		{ // report
			if (this.report != pojoObj.report) return false;
		}
		{ // workflow
			if (this.workflow != pojoObj.workflow) return false;
		}
		{ // dataQna
			if (this.dataQna != pojoObj.dataQna) return false;
		}
		{ // support
			if (this.support != pojoObj.support) return false;
		}
		{ // reportDefaultModel
			// The reference test first accepts two nulls or the same String object. Past it, a
			// single null means unequal, and otherwise String.equals decides, so "x" and a
			// separately built "x" are equal.
			if (this.reportDefaultModel != pojoObj.reportDefaultModel)
			{
				if (this.reportDefaultModel == null || pojoObj.reportDefaultModel == null || !this.reportDefaultModel.equals(pojoObj.reportDefaultModel))
				{
					return false;
				}
			}
		}
		{ // reportDefaultChatStyle
			if (this.reportDefaultChatStyle != pojoObj.reportDefaultChatStyle)
			{
				if (this.reportDefaultChatStyle == null || pojoObj.reportDefaultChatStyle == null || !this.reportDefaultChatStyle.equals(pojoObj.reportDefaultChatStyle))
				{
					return false;
				}
			}
		}
		{ // reportEnableShowMessageCost
			if (this.reportEnableShowMessageCost != pojoObj.reportEnableShowMessageCost) return false;
		}
		{ // reportShowContextUsage
			if (this.reportShowContextUsage != pojoObj.reportShowContextUsage) return false;
		}
		{ // reportApplyStyles
			if (this.reportApplyStyles != pojoObj.reportApplyStyles) return false;
		}
		{ // reportWidgetLayoutType
			if (this.reportWidgetLayoutType != pojoObj.reportWidgetLayoutType)
			{
				if (this.reportWidgetLayoutType == null || pojoObj.reportWidgetLayoutType == null || !this.reportWidgetLayoutType.equals(pojoObj.reportWidgetLayoutType))
				{
					return false;
				}
			}
		}
		{ // useLegacyFiltersStrategy
			if (this.useLegacyFiltersStrategy != pojoObj.useLegacyFiltersStrategy) return false;
		}
		{ // swapChatActionOrder
			if (this.swapChatActionOrder != pojoObj.swapChatActionOrder) return false;
		}
		{ // workflowDefaultModel
			if (this.workflowDefaultModel != pojoObj.workflowDefaultModel)
			{
				if (this.workflowDefaultModel == null || pojoObj.workflowDefaultModel == null || !this.workflowDefaultModel.equals(pojoObj.workflowDefaultModel))
				{
					return false;
				}
			}
		}
		{ // workflowDefaultChatStyle
			if (this.workflowDefaultChatStyle != pojoObj.workflowDefaultChatStyle)
			{
				if (this.workflowDefaultChatStyle == null || pojoObj.workflowDefaultChatStyle == null || !this.workflowDefaultChatStyle.equals(pojoObj.workflowDefaultChatStyle))
				{
					return false;
				}
			}
		}
		{ // workflowEnableShowMessageCost
			if (this.workflowEnableShowMessageCost != pojoObj.workflowEnableShowMessageCost) return false;
		}
		{ // workflowShowContextUsage
			if (this.workflowShowContextUsage != pojoObj.workflowShowContextUsage) return false;
		}
		{ // workflowEnableMermaid
			if (this.workflowEnableMermaid != pojoObj.workflowEnableMermaid) return false;
		}
		{ // dataQnaDefaultModel
			if (this.dataQnaDefaultModel != pojoObj.dataQnaDefaultModel)
			{
				if (this.dataQnaDefaultModel == null || pojoObj.dataQnaDefaultModel == null || !this.dataQnaDefaultModel.equals(pojoObj.dataQnaDefaultModel))
				{
					return false;
				}
			}
		}
		{ // dataQnaDefaultChatStyle
			if (this.dataQnaDefaultChatStyle != pojoObj.dataQnaDefaultChatStyle)
			{
				if (this.dataQnaDefaultChatStyle == null || pojoObj.dataQnaDefaultChatStyle == null || !this.dataQnaDefaultChatStyle.equals(pojoObj.dataQnaDefaultChatStyle))
				{
					return false;
				}
			}
		}
		{ // dataQnaEnableShowMessageCost
			if (this.dataQnaEnableShowMessageCost != pojoObj.dataQnaEnableShowMessageCost) return false;
		}
		{ // dataQnaShowContextUsage
			if (this.dataQnaShowContextUsage != pojoObj.dataQnaShowContextUsage) return false;
		}
		{ // dataQnaEnableMermaid
			if (this.dataQnaEnableMermaid != pojoObj.dataQnaEnableMermaid) return false;
		}
		// Reached only when all 24 fields matched.
		return true;
	}
	@Override
	@MethodAnnotation
	public boolean equals(Bean obj)
	{
		// Applies the identical field-by-field rules, in the same order and with the same cast
		// precondition, as the two-argument overload.
		final AiBootstrapOptions pojoObj = (AiBootstrapOptions) obj;
		{ // customSql
			if (this.customSql != pojoObj.customSql) return false;
		}
		{ // block
			if (this.block != pojoObj.block) return false;
		}
		{ // report
			if (this.report != pojoObj.report) return false;
		}
		{ // workflow
			if (this.workflow != pojoObj.workflow) return false;
		}
		{ // dataQna
			if (this.dataQna != pojoObj.dataQna) return false;
		}
		{ // support
			if (this.support != pojoObj.support) return false;
		}
		{ // reportDefaultModel
			if (this.reportDefaultModel != pojoObj.reportDefaultModel)
			{
				if (this.reportDefaultModel == null || pojoObj.reportDefaultModel == null || !this.reportDefaultModel.equals(pojoObj.reportDefaultModel))
				{
					return false;
				}
			}
		}
		{ // reportDefaultChatStyle
			if (this.reportDefaultChatStyle != pojoObj.reportDefaultChatStyle)
			{
				if (this.reportDefaultChatStyle == null || pojoObj.reportDefaultChatStyle == null || !this.reportDefaultChatStyle.equals(pojoObj.reportDefaultChatStyle))
				{
					return false;
				}
			}
		}
		{ // reportEnableShowMessageCost
			if (this.reportEnableShowMessageCost != pojoObj.reportEnableShowMessageCost) return false;
		}
		{ // reportShowContextUsage
			if (this.reportShowContextUsage != pojoObj.reportShowContextUsage) return false;
		}
		{ // reportApplyStyles
			if (this.reportApplyStyles != pojoObj.reportApplyStyles) return false;
		}
		{ // reportWidgetLayoutType
			if (this.reportWidgetLayoutType != pojoObj.reportWidgetLayoutType)
			{
				if (this.reportWidgetLayoutType == null || pojoObj.reportWidgetLayoutType == null || !this.reportWidgetLayoutType.equals(pojoObj.reportWidgetLayoutType))
				{
					return false;
				}
			}
		}
		{ // useLegacyFiltersStrategy
			if (this.useLegacyFiltersStrategy != pojoObj.useLegacyFiltersStrategy) return false;
		}
		{ // swapChatActionOrder
			if (this.swapChatActionOrder != pojoObj.swapChatActionOrder) return false;
		}
		{ // workflowDefaultModel
			if (this.workflowDefaultModel != pojoObj.workflowDefaultModel)
			{
				if (this.workflowDefaultModel == null || pojoObj.workflowDefaultModel == null || !this.workflowDefaultModel.equals(pojoObj.workflowDefaultModel))
				{
					return false;
				}
			}
		}
		{ // workflowDefaultChatStyle
			if (this.workflowDefaultChatStyle != pojoObj.workflowDefaultChatStyle)
			{
				if (this.workflowDefaultChatStyle == null || pojoObj.workflowDefaultChatStyle == null || !this.workflowDefaultChatStyle.equals(pojoObj.workflowDefaultChatStyle))
				{
					return false;
				}
			}
		}
		{ // workflowEnableShowMessageCost
			if (this.workflowEnableShowMessageCost != pojoObj.workflowEnableShowMessageCost) return false;
		}
		{ // workflowShowContextUsage
			if (this.workflowShowContextUsage != pojoObj.workflowShowContextUsage) return false;
		}
		{ // workflowEnableMermaid
			if (this.workflowEnableMermaid != pojoObj.workflowEnableMermaid) return false;
		}
		{ // dataQnaDefaultModel
			if (this.dataQnaDefaultModel != pojoObj.dataQnaDefaultModel)
			{
				if (this.dataQnaDefaultModel == null || pojoObj.dataQnaDefaultModel == null || !this.dataQnaDefaultModel.equals(pojoObj.dataQnaDefaultModel))
				{
					return false;
				}
			}
		}
		{ // dataQnaDefaultChatStyle
			if (this.dataQnaDefaultChatStyle != pojoObj.dataQnaDefaultChatStyle)
			{
				if (this.dataQnaDefaultChatStyle == null || pojoObj.dataQnaDefaultChatStyle == null || !this.dataQnaDefaultChatStyle.equals(pojoObj.dataQnaDefaultChatStyle))
				{
					return false;
				}
			}
		}
		{ // dataQnaEnableShowMessageCost
			if (this.dataQnaEnableShowMessageCost != pojoObj.dataQnaEnableShowMessageCost) return false;
		}
		{ // dataQnaShowContextUsage
			if (this.dataQnaShowContextUsage != pojoObj.dataQnaShowContextUsage) return false;
		}
		{ // dataQnaEnableMermaid
			if (this.dataQnaEnableMermaid != pojoObj.dataQnaEnableMermaid) return false;
		}
		return true;
	}
	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// ModelCheck.check runs before hashing; its result is kept only for the test at the end
		// and never enters hashNo.
		final boolean contracted = ModelCheck.check();
		int hashNo = 1;
		// Each field folds in as hashNo = 31 * hashNo + part, with true as 1231 and false as 1237.
		// Starting from 1, customSql false gives 31 + 1237 = 1268, then block true gives 31 * 1268
		// + 1231 = 40539. Over 24 fields the int wraps around silently, and the result stays
		// deterministic.
		hashNo = 31 * hashNo + (customSql ? 1231 : 1237);
		hashNo = 31 * hashNo + (block ? 1231 : 1237);
		hashNo = 31 * hashNo + (report ? 1231 : 1237);
		hashNo = 31 * hashNo + (workflow ? 1231 : 1237);
		hashNo = 31 * hashNo + (dataQna ? 1231 : 1237);
		hashNo = 31 * hashNo + (support ? 1231 : 1237);
		// A null String contributes 0, consistent with equals, where two nulls count as equal.
		hashNo = 31 * hashNo + (reportDefaultModel == null ? 0 : reportDefaultModel.hashCode());
		hashNo = 31 * hashNo + (reportDefaultChatStyle == null ? 0 : reportDefaultChatStyle.hashCode());
		hashNo = 31 * hashNo + (reportEnableShowMessageCost ? 1231 : 1237);
		hashNo = 31 * hashNo + (reportShowContextUsage ? 1231 : 1237);
		hashNo = 31 * hashNo + (reportApplyStyles ? 1231 : 1237);
		hashNo = 31 * hashNo + (reportWidgetLayoutType == null ? 0 : reportWidgetLayoutType.hashCode());
		hashNo = 31 * hashNo + (useLegacyFiltersStrategy ? 1231 : 1237);
		hashNo = 31 * hashNo + (swapChatActionOrder ? 1231 : 1237);
		hashNo = 31 * hashNo + (workflowDefaultModel == null ? 0 : workflowDefaultModel.hashCode());
		hashNo = 31 * hashNo + (workflowDefaultChatStyle == null ? 0 : workflowDefaultChatStyle.hashCode());
		hashNo = 31 * hashNo + (workflowEnableShowMessageCost ? 1231 : 1237);
		hashNo = 31 * hashNo + (workflowShowContextUsage ? 1231 : 1237);
		hashNo = 31 * hashNo + (workflowEnableMermaid ? 1231 : 1237);
		hashNo = 31 * hashNo + (dataQnaDefaultModel == null ? 0 : dataQnaDefaultModel.hashCode());
		hashNo = 31 * hashNo + (dataQnaDefaultChatStyle == null ? 0 : dataQnaDefaultChatStyle.hashCode());
		hashNo = 31 * hashNo + (dataQnaEnableShowMessageCost ? 1231 : 1237);
		hashNo = 31 * hashNo + (dataQnaShowContextUsage ? 1231 : 1237);
		hashNo = 31 * hashNo + (dataQnaEnableMermaid ? 1231 : 1237);
		// hashNo is already complete here, and this call does not modify it.
		if (!contracted) Bean.validate(new String[3]);
		return hashNo;
	}
	// ----- beanmodel : copyConstructor -----
	public AiBootstrapOptions(AiBootstrapOptions copyFrom, ArgumentHolder admission)
	{
		// Field initializers run before this body, but every one of the 24 fields is then
		// overwritten, so the copy matches the source even for flags that default to true. Strings
		// are shared rather than duplicated; since every field is a primitive or String,
		// reassigning a field on the copy leaves the source unchanged.
		this.customSql = copyFrom.customSql;
		this.block = copyFrom.block;
		this.report = copyFrom.report;
		this.workflow = copyFrom.workflow;
		this.dataQna = copyFrom.dataQna;
		this.support = copyFrom.support;
		this.reportDefaultModel = copyFrom.reportDefaultModel;
		this.reportDefaultChatStyle = copyFrom.reportDefaultChatStyle;
		this.reportEnableShowMessageCost = copyFrom.reportEnableShowMessageCost;
		this.reportShowContextUsage = copyFrom.reportShowContextUsage;
		this.reportApplyStyles = copyFrom.reportApplyStyles;
		this.reportWidgetLayoutType = copyFrom.reportWidgetLayoutType;
		this.useLegacyFiltersStrategy = copyFrom.useLegacyFiltersStrategy;
		this.swapChatActionOrder = copyFrom.swapChatActionOrder;
		this.workflowDefaultModel = copyFrom.workflowDefaultModel;
		this.workflowDefaultChatStyle = copyFrom.workflowDefaultChatStyle;
		this.workflowEnableShowMessageCost = copyFrom.workflowEnableShowMessageCost;
		this.workflowShowContextUsage = copyFrom.workflowShowContextUsage;
		this.workflowEnableMermaid = copyFrom.workflowEnableMermaid;
		this.dataQnaDefaultModel = copyFrom.dataQnaDefaultModel;
		this.dataQnaDefaultChatStyle = copyFrom.dataQnaDefaultChatStyle;
		this.dataQnaEnableShowMessageCost = copyFrom.dataQnaEnableShowMessageCost;
		this.dataQnaShowContextUsage = copyFrom.dataQnaShowContextUsage;
		this.dataQnaEnableMermaid = copyFrom.dataQnaEnableMermaid;
	}
	@MethodAnnotation
	protected void copyValuesFrom(AiBootstrapOptions copyFrom)
	{
		// Performs the same 24 assignments as the copy constructor on an existing instance,
		// overwriting all of its current values; copyFrom must be non-null.
		this.customSql = copyFrom.customSql;
		this.block = copyFrom.block;
		this.report = copyFrom.report;
		this.workflow = copyFrom.workflow;
		this.dataQna = copyFrom.dataQna;
		this.support = copyFrom.support;
		this.reportDefaultModel = copyFrom.reportDefaultModel;
		this.reportDefaultChatStyle = copyFrom.reportDefaultChatStyle;
		this.reportEnableShowMessageCost = copyFrom.reportEnableShowMessageCost;
		this.reportShowContextUsage = copyFrom.reportShowContextUsage;
		this.reportApplyStyles = copyFrom.reportApplyStyles;
		this.reportWidgetLayoutType = copyFrom.reportWidgetLayoutType;
		this.useLegacyFiltersStrategy = copyFrom.useLegacyFiltersStrategy;
		this.swapChatActionOrder = copyFrom.swapChatActionOrder;
		this.workflowDefaultModel = copyFrom.workflowDefaultModel;
		this.workflowDefaultChatStyle = copyFrom.workflowDefaultChatStyle;
		this.workflowEnableShowMessageCost = copyFrom.workflowEnableShowMessageCost;
		this.workflowShowContextUsage = copyFrom.workflowShowContextUsage;
		this.workflowEnableMermaid = copyFrom.workflowEnableMermaid;
		this.dataQnaDefaultModel = copyFrom.dataQnaDefaultModel;
		this.dataQnaDefaultChatStyle = copyFrom.dataQnaDefaultChatStyle;
		this.dataQnaEnableShowMessageCost = copyFrom.dataQnaEnableShowMessageCost;
		this.dataQnaShowContextUsage = copyFrom.dataQnaShowContextUsage;
		this.dataQnaEnableMermaid = copyFrom.dataQnaEnableMermaid;
	}
	@MethodAnnotation
	@Override
	public Bean copy()
	{
		// The result is typed as Bean, so callers cast back to AiBootstrapOptions; it holds the
		// same field values and so equals this object under both overloads.
		return new AiBootstrapOptions(this, null);
	}
}
