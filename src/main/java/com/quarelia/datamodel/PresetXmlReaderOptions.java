package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.stream.Collectors;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

/**
 * Reader settings for XML files, as the record paths found in a file suggest them. They turn into
 * XmlReaderOptions through createOptions.
 */
@TypeInfo(group="DataManagerApi", value="PresetXmlReaderOptions", description=XmlReaderOptions.LABEL)
public class PresetXmlReaderOptions
extends PresetReaderOptions<XmlReaderOptions> {
    public PresetOptions presetOptions;
    public String recordPath;
    public double estimatedNumberOfRecords;
    public ArrayList<PresetXmlPath> fieldsToCapture;

    /**
     * Builds a new XmlReaderOptions from these settings. Each path is converted with toField,
     * keeping list order. The preset values are copied one by one.
     */
    @Override
    public XmlReaderOptions createOptions() {
        XmlReaderOptions xmlReaderOptions = new XmlReaderOptions();
        xmlReaderOptions.recordPath = this.recordPath;
        xmlReaderOptions.fieldsToCapture = this.fieldsToCapture.stream().map(PresetXmlPath::toField).collect(Collectors.toCollection(ArrayList::new));
        xmlReaderOptions.presetOptions.preset = this.presetOptions.preset;
        xmlReaderOptions.presetOptions.presetErrMsg = this.presetOptions.presetErrMsg;
        xmlReaderOptions.presetOptions.lastSuccessfullyAppliedPreset = this.presetOptions.lastSuccessfullyAppliedPreset;
        return xmlReaderOptions;
    }

    public PresetXmlReaderOptions() {
        this.presetOptions = new PresetOptions();
        this.fieldsToCapture = new ArrayList<>();
    }

    public PresetXmlReaderOptions(PresetXmlReaderOptions original, ArgumentHolder marker) {
        super(original, null);
        this.presetOptions = original.presetOptions == null ? null : new PresetOptions(original.presetOptions, null);
        this.recordPath = original.recordPath;
        this.estimatedNumberOfRecords = original.estimatedNumberOfRecords;
        this.fieldsToCapture = original.fieldsToCapture == null ? null : ListCopier.copyOf(original.fieldsToCapture);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new PresetXmlReaderOptions(this, null);
    }
}
