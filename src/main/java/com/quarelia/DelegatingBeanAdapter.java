/*
 * A bean component that makes its owning ItemPanel3 refresh after every value change, and takes
 * its editor factory through three owner links, each of which must be non-null.
 */
package com.quarelia;

class DelegatingBeanAdapter extends com.quarelia.bean.BeanComponent {

	final ItemPanel3 owner;
	
	DelegatingBeanAdapter(ItemPanel3 owner, 
						  boolean resolve,
						  String name, 
						  boolean dependent) {
		super(resolve, name, dependent);
		this.owner = owner;
	}

	@Override
	public void setValue(FieldValue value) {
		super.setValue(value);
		owner.refresh();
	}
	
	@Override
	protected com.quarelia.pub.EditorFactory getDataSource() {
		return owner.owner.owner.getEditorFactory();
	}
}
