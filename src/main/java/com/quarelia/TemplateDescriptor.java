package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.restapi.ReflectiveBean;

/** One entry of a published list of project templates (entity.RemoteTemplates): its name, description and parameters. */
public class TemplateDescriptor extends ReflectiveBean {

	public String name;
	public String description;
	public ArrayList<ProjectTemplateParameter> parameters = new ArrayList<ProjectTemplateParameter>();

	public TemplateDescriptor() {
	}
}
