package com.quarelia;

/**
 * The item that the settings of a {@link ProjectContext} choose for one key of a table: its name (the primary
 * setting), its index and its data, read as the table holds them now ({@link ItemStyle} is the bound form).
 */
class ProjectRenderer implements LabeledItem2 {

	final ProjectContext source;
	final DataTable2 context;
	final Key2 index;

	ProjectRenderer(ProjectContext source, DataTable2 context, Key2 index) {
		this.source = source;
		this.context = context;
		this.index = index;
	}

	@Override
	public String getTitle() {
		return source.primaryStore.peek(context, index);
	}

	@Override
	public String getSubtitle() {
		return source.primaryStore.getDefault();
	}

	@Override
	public String getKey() {
		return source.indexStore.peekOrDefault(context, index);
	}

	@Override
	public String getDescription() {
		return source.dataStore.peekOrDefault(context, index);
	}
}
