/*
 * Maps every item index to itself; the owner is kept but plays no part in the translation.
 */
package com.quarelia;

class IdentityIndexMapper extends TranslatingIndexMapping {
    final AbstractFilterTable owner;

    IdentityIndexMapper(AbstractFilterTable owner) {
        this.owner = owner;
    }

    @Override
    public int translateIndex(int itemIndex) {
        return itemIndex;
    }
}
