package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;

/**
 * Bean describing where a view gets its data: the query endpoint, the root node, the filter rules,
 * the field configuration, the schema and the field hierarchies. The sameAs overloads, hashCode
 * and both copy paths each list all twelve fields, so a new field must be added to every one of
 * them.
 */
@ApiNameAnnotation("Describes how the view gets its data.")
@TypeInfo(group = "CustomViewApi", value = "DataConfig")
@ComponentTypeAnnotation
public class ViewDataConfig extends ReflectiveBean {

	/**
	 * The query API endpoint. Can be a relative (to enclosing document) or
	 * absolute URL. Never null in practice. If the view is invalid/unconfigured,
	 * it won't be rendered.
	 */
	@ApiNameAnnotation("The query API endpoint. Can be a relative (to enclosing document) or absolute URL. Never null in practice. If the view is invalid/unconfigured, it won't be rendered.")
	public String queryApiEndpoint;

	/**
	 * The root node to supply in all submitted queries, which corresponds to the
	 * base data ('ALL') for the view's configured data source. This may be a
	 * report input, or a derivation of a report input by adding formulas, for
	 * example.
	 */
	@ApiNameAnnotation("The root node to supply in all submitted queries, which corresponds to the base data ('ALL') for the view's configured data source. This may be a report input, or a derivation of a report input by adding formulas, for example.")
	public QueryNode queryApiRootNode;

	/**
	 * Watermark displayed over the view to indicate health/quality issues with
	 * the data currently being served from the query API endpoint, such as 'Random
	 * sample'. It will automatically be rendered by the view framework.
	 */
	@ApiNameAnnotation("Watermark displayed over the view to indicate health/quality issues with the data currently being served from the query API endpoint, such as 'Random sample'. It will automatically be rendered by the view framework.")
	@BeanOptions(exposure = Visibility.EXCLUDE)
	public String healthWatermark;

	/** The filter rule used if paneX is configured */
	@ApiNameAnnotation("The filter rule used if paneX is configured")
	@BeanOptions(exposure = Visibility.EXCLUDE)
	public com.quarelia.queryapi.Filter2 paneXFilter;

	/** The filter rule used if paneY is configured */
	@ApiNameAnnotation("The filter rule used if paneY is configured")
	@BeanOptions(exposure = Visibility.EXCLUDE)
	public com.quarelia.queryapi.Filter2 paneYFilter;

	/**
	 * The main filter rule that should be used when querying the active data for
	 * the view. Typically includes the state of the application filter devices.
	 *
	 * Automatically also narrows for a selection in another view, if any (auto
	 * brushing). If auto-paning is enabled, automatically also narrowed for the
	 * pane cell's filter rule. May be null/undefined if no filter rule applies at
	 * all.
	 */
	@ApiNameAnnotation("The main filter rule that should be used when querying the active data for the view. Typically includes the state of the application filter devices.\n"
			+ "\n"
			+ "Automatically also narrows for a selection in another view, if any (auto brushing).\n"
			+ "If auto-paning is enabled, automatically also narrowed for the pane cell's filter rule.\n"
			+ "May be null/undefined if no filter rule applies at all.")
	public com.quarelia.queryapi.Filter2 filter;

	/**
	 * Relevant only when brushing is active (when another view has a selection).
	 * A filter rule to use when querying data before brushing took effect. Use
	 * this to optionally add rendering of the brushing 'shadow' typically shown
	 * underneath the main view rendering.
	 *
	 * Null/undefined when brushing is inactive.
	 */
	@ApiNameAnnotation("Relevant only when brushing is active (when another view has a selection). A filter rule to use when querying data before brushing took effect. Use this to optionally add rendering of the brushing 'shadow' typically shown underneath the main view rendering.\n"
			+ "Null/undefined when brushing is inactive.")
	public com.quarelia.queryapi.Filter2 shadowFilter;

	/**
	 * Relevant only when auto-paning is enabled. A filter rule to use if you need
	 * to query data for the entire view, not just the enclosing pane cell.
	 *
	 * Null/undefined when paning is disabled.
	 */
	@ApiNameAnnotation("Relevant only when auto-paning is enabled. A filter rule to use if you need to query data for the entire view, not just the enclosing pane cell.\n"
			+ "Null/undefined when paning is disabled.")
	public com.quarelia.queryapi.Filter2 baseFilter;

	/**
	 * Relevant only when auto-paning is enabled and brushing is active. A filter
	 * rule to use to query data for the entire view, before brushing took effect,
	 * as per shadowFilter.
	 *
	 * Null/undefined when paning is disabled.
	 */
	@ApiNameAnnotation("Relevant only when auto-paning is enabled and brushing is active. A filter rule to use to query data for the entire view, before brushing took effect, as per shadowFilter.\n"
			+ "Null/undefined when paning is disabled.")
	public com.quarelia.queryapi.Filter2 baseShadowFilter;

	/**
	 * The no-arg constructor creates this as an empty FieldsConfig, so a newly built config never
	 * starts with it null.
	 */
	@FieldTagThree
	@BeanOptions(naming = Visibility.EXCLUDE, exposure = Visibility.EXCLUDE)
	public FieldsConfig fieldsConfig;

	/**
	 * View data schema.
	 */
	@BeanOptions(naming = Visibility.EXCLUDE, exposure = Visibility.EXCLUDE)
	public SchemaFieldsQueryOutput schema;

	/**
	 * Field hierarchies.
	 */
	@BeanOptions(naming = Visibility.EXCLUDE, exposure = Visibility.EXCLUDE)
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<FieldHierarchy> fieldHierarchies;

	/**
	 * Compares field by field in declaration order and returns false at the first difference. obj
	 * must be a ViewDataConfig: any other type fails the cast with ClassCastException, and a null
	 * obj fails with NullPointerException on the first field read.
	 */
	@MethodAnnotation
	@Override
	public boolean sameAs(Bean obj, NullResultPolicy filterForNested) {
		final ViewDataConfig other = (ViewDataConfig) obj;
		// Identical references, including both null, count as equal without calling equals. If
		// only one side is null, the values differ.
		if (this.queryApiEndpoint != other.queryApiEndpoint
				&& (this.queryApiEndpoint == null || other.queryApiEndpoint == null
						|| !this.queryApiEndpoint.equals(other.queryApiEndpoint))) {
			return false;
		}
		// The runtime classes must match before the nested comparison runs. Two different
		// QueryNode subclasses never compare equal, even if their contents match.
		if (this.queryApiRootNode != other.queryApiRootNode
				&& (this.queryApiRootNode == null || other.queryApiRootNode == null
						|| this.queryApiRootNode.getClass() != other.queryApiRootNode.getClass()
						|| !BeanEquality.sameNested(this.queryApiRootNode, other.queryApiRootNode, filterForNested))) {
			return false;
		}
		// healthWatermark is excluded from exposure but still takes part in equality, so a change
		// to it alone makes two configs differ.
		if (this.healthWatermark != other.healthWatermark && (this.healthWatermark == null
				|| other.healthWatermark == null || !this.healthWatermark.equals(other.healthWatermark))) {
			return false;
		}
		// Nested filters go through BeanEquality.sameNested, which receives the caller's policy
		// rather than each filter's own sameAs.
		if (this.paneXFilter != other.paneXFilter
				&& (this.paneXFilter == null || other.paneXFilter == null
						|| !BeanEquality.sameNested(this.paneXFilter, other.paneXFilter, filterForNested))) {
			return false;
		}
		if (this.paneYFilter != other.paneYFilter
				&& (this.paneYFilter == null || other.paneYFilter == null
						|| !BeanEquality.sameNested(this.paneYFilter, other.paneYFilter, filterForNested))) {
			return false;
		}
		if (this.filter != other.filter
				&& (this.filter == null || other.filter == null
						|| !BeanEquality.sameNested(this.filter, other.filter, filterForNested))) {
			return false;
		}
		if (this.shadowFilter != other.shadowFilter
				&& (this.shadowFilter == null || other.shadowFilter == null
						|| !BeanEquality.sameNested(this.shadowFilter, other.shadowFilter, filterForNested))) {
			return false;
		}
		if (this.baseFilter != other.baseFilter
				&& (this.baseFilter == null || other.baseFilter == null
						|| !BeanEquality.sameNested(this.baseFilter, other.baseFilter, filterForNested))) {
			return false;
		}
		if (this.baseShadowFilter != other.baseShadowFilter
				&& (this.baseShadowFilter == null || other.baseShadowFilter == null
						|| !BeanEquality.sameNested(this.baseShadowFilter, other.baseShadowFilter, filterForNested))) {
			return false;
		}
		if (this.fieldsConfig != other.fieldsConfig
				&& (this.fieldsConfig == null || other.fieldsConfig == null
						|| !BeanEquality.sameNested(this.fieldsConfig, other.fieldsConfig, filterForNested))) {
			return false;
		}
		if (this.schema != other.schema
				&& (this.schema == null || other.schema == null
						|| !BeanEquality.sameNested(this.schema, other.schema, filterForNested))) {
			return false;
		}
		// The list classes must match first. After that, BeanEquality.getField compares the
		// contents under the same policy.
		if (this.fieldHierarchies != other.fieldHierarchies
				&& (this.fieldHierarchies == null || other.fieldHierarchies == null
						|| this.fieldHierarchies.getClass() != other.fieldHierarchies.getClass()
						|| !BeanEquality.getField(this.fieldHierarchies, other.fieldHierarchies,
								filterForNested))) {
			return false;
		}
		return true;
	}

	/**
	 * Same order and null rules as the overload above, but each nested value decides equality
	 * through its own sameAs, with no policy passed on.
	 */
	@MethodAnnotation
	@Override
	public boolean sameAs(Bean obj) {
		final ViewDataConfig other = (ViewDataConfig) obj;
		if (this.queryApiEndpoint != other.queryApiEndpoint
				&& (this.queryApiEndpoint == null || other.queryApiEndpoint == null
						|| !this.queryApiEndpoint.equals(other.queryApiEndpoint))) {
			return false;
		}
		if (this.queryApiRootNode != other.queryApiRootNode
				&& (this.queryApiRootNode == null || other.queryApiRootNode == null
						|| this.queryApiRootNode.getClass() != other.queryApiRootNode.getClass()
						|| !this.queryApiRootNode.sameAs(other.queryApiRootNode))) {
			return false;
		}
		if (this.healthWatermark != other.healthWatermark && (this.healthWatermark == null
				|| other.healthWatermark == null || !this.healthWatermark.equals(other.healthWatermark))) {
			return false;
		}
		if (this.paneXFilter != other.paneXFilter
				&& (this.paneXFilter == null || other.paneXFilter == null
						|| !this.paneXFilter.sameAs(other.paneXFilter))) {
			return false;
		}
		if (this.paneYFilter != other.paneYFilter
				&& (this.paneYFilter == null || other.paneYFilter == null
						|| !this.paneYFilter.sameAs(other.paneYFilter))) {
			return false;
		}
		if (this.filter != other.filter && (this.filter == null || other.filter == null
				|| !this.filter.sameAs(other.filter))) {
			return false;
		}
		if (this.shadowFilter != other.shadowFilter
				&& (this.shadowFilter == null || other.shadowFilter == null
						|| !this.shadowFilter.sameAs(other.shadowFilter))) {
			return false;
		}
		if (this.baseFilter != other.baseFilter
				&& (this.baseFilter == null || other.baseFilter == null
						|| !this.baseFilter.sameAs(other.baseFilter))) {
			return false;
		}
		if (this.baseShadowFilter != other.baseShadowFilter
				&& (this.baseShadowFilter == null || other.baseShadowFilter == null
						|| !this.baseShadowFilter.sameAs(other.baseShadowFilter))) {
			return false;
		}
		if (this.fieldsConfig != other.fieldsConfig
				&& (this.fieldsConfig == null || other.fieldsConfig == null
						|| !this.fieldsConfig.sameAs((Bean) other.fieldsConfig))) {
			return false;
		}
		if (this.schema != other.schema && (this.schema == null || other.schema == null
				|| !this.schema.sameAs(other.schema))) {
			return false;
		}
		if (this.fieldHierarchies != other.fieldHierarchies
				&& (this.fieldHierarchies == null || other.fieldHierarchies == null
						|| this.fieldHierarchies.getClass() != other.fieldHierarchies.getClass()
						|| !BeanEquality.getField(this.fieldHierarchies, other.fieldHierarchies))) {
			return false;
		}
		return true;
	}

	/**
	 * Each field in turn multiplies the running total by 31 and adds its own hash. A null field
	 * adds 0 but still takes part in the multiplication, so a field's position affects the result.
	 * int overflow wraps silently, which is acceptable for a hash. Because equal configs need
	 * equal hashes, this must cover the same fields as sameAs.
	 */
	@MethodAnnotation
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (this.queryApiEndpoint == null ? 0 : this.queryApiEndpoint.hashCode());
		result = prime * result + (this.queryApiRootNode == null ? 0 : this.queryApiRootNode.hashCode());
		result = prime * result + (this.healthWatermark == null ? 0 : this.healthWatermark.hashCode());
		result = prime * result + (this.paneXFilter == null ? 0 : this.paneXFilter.hashCode());
		result = prime * result + (this.paneYFilter == null ? 0 : this.paneYFilter.hashCode());
		result = prime * result + (this.filter == null ? 0 : this.filter.hashCode());
		result = prime * result + (this.shadowFilter == null ? 0 : this.shadowFilter.hashCode());
		result = prime * result + (this.baseFilter == null ? 0 : this.baseFilter.hashCode());
		result = prime * result + (this.baseShadowFilter == null ? 0 : this.baseShadowFilter.hashCode());
		result = prime * result + (this.fieldsConfig == null ? 0 : this.fieldsConfig.hashCode());
		result = prime * result + (this.schema == null ? 0 : this.schema.hashCode());
		result = prime * result + (this.fieldHierarchies == null ? 0 : this.fieldHierarchies.hashCode());
		return result;
	}

	/**
	 * fieldsConfig and fieldHierarchies start as empty objects, and schema starts explicitly null.
	 * The filters, the endpoint, the root node and the watermark start as null, which is the field
	 * default.
	 */
	public ViewDataConfig() {
		this.fieldsConfig = new FieldsConfig();
		this.schema = null;
		this.fieldHierarchies = new ArrayList<>();
	}

	/**
	 * Strings are immutable and are assigned directly. Every nested bean gets a new object, so
	 * replacing a nested object in the copy leaves copyFrom untouched. A null field in copyFrom
	 * stays null here.
	 */
	public ViewDataConfig(ViewDataConfig copyFrom, ArgumentHolder marker) {
		this.queryApiEndpoint = copyFrom.queryApiEndpoint;
		// The cast is needed because copy() is declared to return Bean. Copying through the node
		// itself keeps its runtime subclass, which the class check in sameAs relies on.
		this.queryApiRootNode = (QueryNode) (copyFrom.queryApiRootNode == null ? null
				: copyFrom.queryApiRootNode.copy());
		this.healthWatermark = copyFrom.healthWatermark;
		this.paneXFilter = (copyFrom.paneXFilter == null ? null
				: new com.quarelia.queryapi.Filter2(copyFrom.paneXFilter, null));
		this.paneYFilter = (copyFrom.paneYFilter == null ? null
				: new com.quarelia.queryapi.Filter2(copyFrom.paneYFilter, null));
		this.filter = (copyFrom.filter == null ? null
				: new com.quarelia.queryapi.Filter2(copyFrom.filter, null));
		this.shadowFilter = (copyFrom.shadowFilter == null ? null
				: new com.quarelia.queryapi.Filter2(copyFrom.shadowFilter, null));
		this.baseFilter = (copyFrom.baseFilter == null ? null
				: new com.quarelia.queryapi.Filter2(copyFrom.baseFilter, null));
		this.baseShadowFilter = (copyFrom.baseShadowFilter == null ? null
				: new com.quarelia.queryapi.Filter2(copyFrom.baseShadowFilter, null));
		this.fieldsConfig = (copyFrom.fieldsConfig == null ? null
				: new FieldsConfig(copyFrom.fieldsConfig, null));
		this.schema = (copyFrom.schema == null ? null
				: new com.quarelia.queryapi.SchemaFieldsQueryOutput(copyFrom.schema, null));
		// The list is passed through ListCopier.copyList rather than assigned, and a null list
		// stays null.
		this.fieldHierarchies = (copyFrom.fieldHierarchies == null ? null
				: ListCopier.copyList(copyFrom.fieldHierarchies));
	}

	/**
	 * Performs the same assignments as the copy constructor, but on an existing instance. Every
	 * field is overwritten, including being set to null where copyFrom holds null.
	 */
	@MethodAnnotation
	protected void copyValuesFrom(ViewDataConfig copyFrom) {
		this.queryApiEndpoint = copyFrom.queryApiEndpoint;
		this.queryApiRootNode = (QueryNode) (copyFrom.queryApiRootNode == null ? null
				: copyFrom.queryApiRootNode.copy());
		this.healthWatermark = copyFrom.healthWatermark;
		this.paneXFilter = (copyFrom.paneXFilter == null ? null
				: new com.quarelia.queryapi.Filter2(copyFrom.paneXFilter, null));
		this.paneYFilter = (copyFrom.paneYFilter == null ? null
				: new com.quarelia.queryapi.Filter2(copyFrom.paneYFilter, null));
		this.filter = (copyFrom.filter == null ? null
				: new com.quarelia.queryapi.Filter2(copyFrom.filter, null));
		this.shadowFilter = (copyFrom.shadowFilter == null ? null
				: new com.quarelia.queryapi.Filter2(copyFrom.shadowFilter, null));
		this.baseFilter = (copyFrom.baseFilter == null ? null
				: new com.quarelia.queryapi.Filter2(copyFrom.baseFilter, null));
		this.baseShadowFilter = (copyFrom.baseShadowFilter == null ? null
				: new com.quarelia.queryapi.Filter2(copyFrom.baseShadowFilter, null));
		this.fieldsConfig = (copyFrom.fieldsConfig == null ? null
				: new FieldsConfig(copyFrom.fieldsConfig, null));
		this.schema = (copyFrom.schema == null ? null
				: new com.quarelia.queryapi.SchemaFieldsQueryOutput(copyFrom.schema, null));
		this.fieldHierarchies = (copyFrom.fieldHierarchies == null ? null
				: ListCopier.copyList(copyFrom.fieldHierarchies));
	}

	/**
	 * Delegates to the copy constructor with a null marker, so both copy paths share the same
	 * rules.
	 */
	@MethodAnnotation
	@Override
	public Bean copy() {
		return new ViewDataConfig(this, null);
	}
}
