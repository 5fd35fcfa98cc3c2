/*
 * Joins key and value with an underscore after replacing slashes in value; a null value yields
 * null.
 */
package com.quarelia;

class UnderscoreKeyBuilder implements PairCombiner {

    @Override
    public String combine(String key, String value) {
        if( value==null ) {
            return null;
        }
        
        value = value.replace("/", "_");
        
        return key +"_" +value;
    }

}
