package com.quarelia;

/**
 * Request bean with no fields of its own, because the export takes no arguments.
 */
@com.quarelia.bean.BeanOptions(naming = com.quarelia.bean.Visibility.INCLUDE, deserialization = com.quarelia.bean.Visibility.EXCLUDE, serialization = com.quarelia.bean.Visibility.EXCLUDE)
@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Export the WHOLE workflow as a portable workflow document (JSON) - blocks (name/type/position/options), connections (keyed by source block), shapes and groups. Read-only. Suitable for copy/paste, sharing, or re-import via set_workflow. Positions are included; omit them on re-import to let the canvas auto-arrange. The document format is not a fixed schema: it is fixed for a given Omniscope version and may change between versions (block type ids, option names).")
public class ExportWorkflow extends com.quarelia.bean.restapi.AbstractEmptyBean {

	public static final String TOOL_NAME = "export_workflow";



	@SuppressWarnings("all")
	public ExportWorkflow() { };

	/**
	 * Constructs a new bean as a deep copy of the given bean.
	 * 
	 * @param copyFrom  bean to copy from, must not be null
	 * @param marker  marker argument to ensure correct constructor is selected
	 */
	public ExportWorkflow (final ExportWorkflow copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		// There is nothing to copy beyond the superclass state. A field added to this class must
		// also be copied here and in assignFrom, and needs isEqualTo and hashCode overrides.
		super (copyFrom, null);
	}

	/**
	 * Copy data from the given bean.
	 * 
	 * @param copyFrom  the bean to copy from, must not be null
	 */
	@com.quarelia.bean.MethodAnnotation
	protected void assignFrom (final ExportWorkflow copyFrom) {
		super.assignFrom (copyFrom);
	}

	/**
	 * Returns a deep copy of this bean.
	 * 
	 * @return a deep copy, not null
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new ExportWorkflow (this, null);
	}

}
