package com.quarelia.dm._legacy;

import com.eyeblaster.api.V1.DataContracts.BasicInfo;

import java.util.List;

/**
 * Turns the campaign service's replies into the program's id/text items.
 */
final class ApiConverter {

    private ApiConverter() {
    }

    /**
     * Wrap array of BasicInfo into list of id/text items
     *
     * @param basicInfos
     */
    static List<NamedItem2> toNamedItems(BasicInfo[] basicInfos) {
        return DefaultSettings.wrapSites(basicInfos);
    }
}
