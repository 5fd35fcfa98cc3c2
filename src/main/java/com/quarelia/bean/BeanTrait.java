package com.quarelia.bean;

/**
 * A bean that completes itself: {@link #run()} fills in the defaults of the parts that are still missing.
 */
public interface BeanTrait {

    void run();
}
