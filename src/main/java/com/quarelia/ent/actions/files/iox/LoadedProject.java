/*
 * Holds a loaded project: the project model, a location string built from the resource path, and
 * that model's localisation settings, all in final fields.
 */
package com.quarelia.ent.actions.files.iox;

import com.quarelia.bean.BeanStub;
import com.quarelia.util.FormatSettings;
import com.quarelia.ProjectModel3;

public class LoadedProject extends BeanStub {

    public final ProjectModel3 model;
    public final String localeCode;
    public final FormatSettings info;

    public LoadedProject(final ProjectModel3 model, final String localeCode, final FormatSettings info) {
        this.model = model;
        this.localeCode = localeCode;
        this.info = info;
    }
}
