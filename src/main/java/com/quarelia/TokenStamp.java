package com.quarelia;

/**
 * A row of {@link IndexedRows}: a token of a {@link StringIndex} and the id of the
 * group that the index puts it in. Two stamps are the same when their ids are.
 */
class TokenStamp extends Stamp {

    public String token;

    public int tokenId;

    @Override
    public boolean isUnset() {
        return token == null;
    }

    @Override
    public boolean sameAs(Stamp stamp) {
        return stamp instanceof TokenStamp && ((TokenStamp) stamp).tokenId == tokenId;
    }
}
