/*
 * A mutable holder for a request's model, name, label, title, description, input and output types
 * and default and current values. Each setter stores its argument and returns the same instance,
 * so calls can be chained. Each getter returns what was last set, or null.
 */
package com.quarelia;

import com.quarelia.bean.restapi.ReflectiveBean;

public class RequestBuilder {

    /**
     * Every field starts as null, and no setter validates its argument.
     */
    private ModelInfo model;
    private String name;
    private String label;
    private String description;
    private ReflectiveBean inputType;
    private ReflectiveBean outputType;
    /**
     * The default and current values are plain Objects; nothing here checks them against inputType
     * or outputType.
     */
    private Object defaultValue;
    private Object currentValue;
    private String title;

    public ModelInfo getModel() {
        return model;
    }

    /**
     * Returning this allows chains such as new
     * RequestBuilder().setModel(m).setName(n).setLabel(l).
     */
    public RequestBuilder setModel(ModelInfo model) {
        this.model = model;
        return this;
    }

    public String getName() {
        return name;
    }

    public RequestBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public RequestBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public ReflectiveBean getInputType() {
        return inputType;
    }

    public RequestBuilder setInputType(ReflectiveBean inputType) {
        this.inputType = inputType;
        return this;
    }

    public ReflectiveBean getOutputType() {
        return outputType;
    }

    public RequestBuilder setOutputType(ReflectiveBean outputType) {
        this.outputType = outputType;
        return this;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public RequestBuilder setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public Object getCurrentValue() {
        return currentValue;
    }

    public RequestBuilder setCurrentValue(Object currentValue) {
        this.currentValue = currentValue;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public RequestBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public RequestBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }
}
