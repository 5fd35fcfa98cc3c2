/*
 * Forwards a named change event to its owner, which resolves the name and then applies the result.
 */
package com.quarelia;

class ItemChangeHandler implements ChangeEventListener {
	final ItemController owner;

	ItemChangeHandler(ItemController owner_) {
		owner = owner_;
	}

	@Override
    public void handle(ChangeEvent2 e) {
        final String name = e.getName();
        owner.apply(name, owner.resolve(name));
    }
}
