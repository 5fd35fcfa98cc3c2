package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

/**
 * The project template that a project was made from, as the project model
 * stores it: a {@link ProjectTemplate} under its stored type name.
 */
@TypeInfo(group = "ProjectTemplateSchema", value = "ProjectTemplateMeta")
public class ProjectTemplateMeta extends ProjectTemplate {

  public ProjectTemplateMeta() {
    super();
  }

  public ProjectTemplateMeta(ProjectTemplate copyFrom, ArgumentHolder marker) {
    super(copyFrom, marker);
  }

  @Override
  @MethodAnnotation
  public Bean duplicate() {
    return new ProjectTemplateMeta(this, null);
  }
}
