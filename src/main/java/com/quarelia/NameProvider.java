package com.quarelia;

public interface NameProvider<N extends Record3> {
	public String getName();

	public String getDescription();

	public String render(TreePath2<N> container);

	public boolean accepts(TreePath2<N> container);
	
	public String getKind();
	
	public String getPath();
	
	public String getText();
}
