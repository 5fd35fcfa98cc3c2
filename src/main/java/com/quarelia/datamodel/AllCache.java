/*
 * Registry of SampleBuffer entities; getItemClass gives EntityRegistry its element class.
 */
package com.quarelia.datamodel;

public class AllCache extends EntityRegistry<SampleBuffer> {
    @Override
    protected Class<SampleBuffer> getItemClass() {
        return SampleBuffer.class;
    }
}
