/*
 * Contract for objects that give naming text and can render or accept a TreePath2 over
 * LabeledItem3 nodes.
 */
package com.quarelia;

public interface NameProvider<N extends LabeledItem3> {
	public String getName();

	public String getDescription();

	public String render(TreePath2<N> container);

	public boolean accepts(TreePath2<N> container);
	
	public String getKind();
	
	public String getPath();
	
	public String getText();
}
