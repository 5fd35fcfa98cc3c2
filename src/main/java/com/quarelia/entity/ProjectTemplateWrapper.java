package com.quarelia.entity;

import com.quarelia.BlockEntry;
import com.quarelia.Project;
import com.quarelia.ProjectTemplate;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.ThrowingSupplier2;
import com.quarelia.util.res.Resource;

import java.util.List;

/**
 * Holds a copy of a {@link ProjectTemplate} together with its source and resource loader.
 */
public final class ProjectTemplateWrapper {
    private final BlockEntry source;

    /** Copy of the template passed to the constructor */
    public final ProjectTemplate template;

    private Project listener;

    private TypedName callback;

    /**
     * Supplies the resource list
     */
    public final ThrowingSupplier2<List<Resource>, java.io.IOException> loader;

    public ProjectTemplateWrapper(final BlockEntry source, final ProjectTemplate template, final ThrowingSupplier2<List<Resource>, java.io.IOException> loader) {
        this.source = source;
        this.template = BeanUtils3.copy(template);
        this.loader = loader;
    }

    public void setListener(final Project project) {
        this.listener = project;
    }

    public Project getListener() {
        return listener;
    }

    public BlockEntry getSource() {
        return source;
    }

    public void setCallback(final TypedName callback) {
        this.callback = callback;
    }

    public TypedName getCallback() {
        return callback;
    }
}
