/*
 * A source bean whose state is a fresh VectorwiseConfig; it copies itself through its copy
 * constructor, matches only ItemHolder instances the base also accepts, edits through FieldEditors
 * and refuses saving. A static bean array is shared by every instance.
 */
package com.quarelia.dm._legacy;

import com.quarelia.pub.FieldEditors;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Matchable;
import com.quarelia.pub.EditorFactory;

import java.awt.Component;

public class ItemHolder extends AbstractSourceBean<ItemHolder,VectorwiseConfig> {

	@Override
	public VectorwiseConfig createState() {
		return new VectorwiseConfig();
	}

	@Override
	public Object get2() {
		return new ItemHolder(this);
	}

	@Override
	public  boolean matches(Matchable o) {
		if (!super.matches(o)) return false;
		if (!(o instanceof ItemHolder)) return false;
		return true;
	}

	public ItemHolder() {
		
	} 
	
	public ItemHolder(ItemHolder v) {
		super(v);
	}

	@Override
	public ItemHolder edit(Component parent)throws com.quarelia.util.EditException {
		return FieldEditors.edit(this, parent);
	}
	
	private static Bean[] items;
	public static void setItems(Bean[] items) {
		ItemHolder.items = items;
	}

	public static Bean[] getItems() {
		return ItemHolder.items ;
	}
	

	
	static {
		// Gives the shared array three empty slots when nothing has set it yet.
		if (ItemHolder.getItems() == null) {
			setItems(new Bean[2+1]);
		}
	}

	@Override
	public boolean canSave() {
		return false;
	}
}
