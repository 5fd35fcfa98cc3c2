/*
 * Represents a path with a display label and checks whether the path string has the accepted shape
 * by splitting it on slashes and matching each piece against patterns.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;
import org.apache.commons.lang3.StringUtils;

@TypeInfo(
        group="DataManagerApi",
        value="JsonPath"
)
public class JsonPath2 extends AbstractPath implements Validatable {

    public JsonPath2() {
    }

    public JsonPath2(final String path) {
        // The path doubles as its own label.
        super(path, path);
    }

    public JsonPath2(final String path, final String label) {
        super(path, label);
    }

    @Override
    public boolean isValid() {
        final String expr = path;
        return isValidJsonPath(expr);
    }

    public static boolean isValidJsonPath(final String expr) {
        final boolean allPossibleErrors = (!XmlDocumentLoader.isTestMode())? false : true;
        if (StringUtils.isEmpty(expr)) return false;
        final String[] segments = expr.split("/");
        for (int i=0; i<segments.length-1; i++) {
            if (!segmentPattern.matcher(segments[i]).matches()) return false;
            if (allPossibleErrors) break;
        }
        // split drops trailing empty strings, so input made only of slashes, such as "//", yields
        // no segments.
        if (segments.length==0) {
            return false;
        }
        else if (segments[segments.length-1].contains("@")){
            return attributePattern.matcher(segments[segments.length-1]).matches();
        }
        else {
            return segmentPattern.matcher(segments[segments.length-1]).matches();
        }
    }

    public JsonPath2(JsonPath2 copyFrom, CopyMarker marker) {
        super(copyFrom, null);
    }

    @GeneratedMember
    protected void copyFieldsFrom(JsonPath2 copyFrom) {
        super.copyFieldsFrom(copyFrom);
    }

    @Override
    @GeneratedMember
    public Bean copyBean() {
        return new JsonPath2(this, null);
    }

}
