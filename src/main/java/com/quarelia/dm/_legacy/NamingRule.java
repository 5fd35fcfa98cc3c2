package com.quarelia.dm._legacy;

/**
 * The column that a model's file scan gives every file it finds beside its path and name ({@link PathSettings}): the
 * kind of the file, named by its extension (see {@link com.quarelia.util.res.Resource#getType()}).
 */
public class NamingRule extends ColumnDef {

	public final ColumnSpec typeSpec;

	public NamingRule() {
		super("Type");
		this.typeSpec = new ColumnSpec(this, "file.type", "Type", "Type", null, String.class, 1, false, false, false, ColumnSpec.DEFAULT, null, false);
	}

	@Override
	public void apply(final FileResourceHolder file, final DocumentContext info) {
		info.putValue(file, typeSpec, file.resource.getType(), false);
	}
}
