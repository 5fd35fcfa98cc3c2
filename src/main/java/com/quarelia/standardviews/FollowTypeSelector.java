/*
 * Maps a LinkFollowSettings to a follow-type value, based on which of its two definitions is set,
 * and back.
 */
package com.quarelia.standardviews;

class FollowTypeSelector extends AbstractStoredValueHandler<String> {

    @Override
    protected String getDefaultValue() {
        return SliderId.DEFAULT.getLabel();
    }

    @Override
    protected String fromStoredValue(LinkFollowSettings beanValue) {
        // LINK or WEBSERVICE is chosen only when exactly that one definition is set. Neither or
        // both give NONE.
        if (beanValue.linkDefinitionToFollow == null && beanValue.webserviceDefinitionToFollow == null) {
            return SliderId.NONE.getValue();
        } else if (beanValue.linkDefinitionToFollow != null && beanValue.webserviceDefinitionToFollow == null) {
            return SliderId.LINK.getValue();
        } else if (beanValue.webserviceDefinitionToFollow != null && beanValue.linkDefinitionToFollow == null) {
            return SliderId.WEBSERVICE.getValue();
        } else {
            return SliderId.NONE.getValue();
        }
    }

    @Override
    protected void writeToStored(LinkFollowSettings beanValue, String iterationValue) {
        // This method only clears fields and never sets a definition. NONE clears both, LINK
        // clears the web service one, WEBSERVICE clears the link one, and any other value changes
        // nothing.
        if (iterationValue.equals(SliderId.NONE.getValue())) {
            beanValue.linkDefinitionToFollow = null;
            beanValue.webserviceDefinitionToFollow = null;
        }

        if (iterationValue.equals(SliderId.LINK.getValue())) {
            beanValue.webserviceDefinitionToFollow = null;
        }

        if (iterationValue.equals(SliderId.WEBSERVICE.getValue())) {
            beanValue.linkDefinitionToFollow = null;
        }
    }
}
