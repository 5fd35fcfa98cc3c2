/*
 * Holds a header panel and a custom view context together as one mutable, package-visible pair.
 */
package com.quarelia.entity;

import com.quarelia.standardviews.common.azalea.HeaderPanel;
import com.quarelia.CustomViewContext;

class ModelPair {
    HeaderPanel left;
    CustomViewContext right;
    
    ModelPair(HeaderPanel left, CustomViewContext right) {
        this.left = left;
        this.right = right;
    }

}
