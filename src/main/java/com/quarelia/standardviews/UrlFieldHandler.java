/*
 * Copies the url of a LinkFollowSettings to and from a string value unchanged, with the URL
 * slider's label as the default.
 */
package com.quarelia.standardviews;

class UrlFieldHandler extends AbstractStoredValueHandler<String> {

    @Override
    protected String getDefaultValue() {
        return SliderId.URL.getLabel();
    }

    @Override
    protected String fromStoredValue(LinkFollowSettings beanValue) {
        return beanValue.url;
    }

    @Override
    protected void writeToStored(LinkFollowSettings beanValue, String iterationValue) {
        beanValue.url = iterationValue;
    }
}
