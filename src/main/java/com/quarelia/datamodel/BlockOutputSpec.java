package com.quarelia.datamodel;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * One output of a custom block as its manifest describes it. {@link BlockConverter} turns it into
 * the block's {@link ConnectorParameter}, {@link BlockDefinitionMapper} builds it back from one.
 */
@ApiNameAnnotation("A block output specification.")
@TypeInfo(group="CustomBlockSchema", value="BlockOutputSpec")
public class BlockOutputSpec extends ReflectiveBean {
	@ApiNameAnnotation("The internal name of the output.")
	public String id;

	@ApiNameAnnotation("The name of the output shown to users of the block.")
	public String displayName;

	@ApiNameAnnotation("The short label shown on the output connector.")
	public String label;

	@ApiNameAnnotation("Longer descriptive text shown in a tooltip.")
	public String tooltip;

	public BlockOutputSpec() {}
}
