package com.quarelia;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.datamodel.Workflow;
import com.quarelia.pub.AbstractAvailableViewType;

/**
 * The model of a project as it is stored: its workflow, its server options,
 * its lock and origin, the template it was made from and the view types of
 * its reports.
 */
public class ProjectModel3 extends ReflectiveBean {

	public Workflow workflow;

	public ServerOptions serverOptions;

	public ProjectLock projectLock;

	public ProjectOrigin2 projectOrigin;

	/** Why the project had to be repaired when it was loaded, or null. */
	public String repairMessage;

	public ProjectTemplateMeta projectTemplateMeta;

	public Map<String, AbstractAvailableViewType> viewTypesByName = new LinkedHashMap<>();

	/** A change that is applied to the model of a project. */
	public interface Updater {

		void update(ProjectModel3 model);
	}

	public ProjectModel3() {
		super();
		this.projectLock = new ProjectLock();
	}

	public ProjectModel3(ProjectModel3 copyFrom, ArgumentHolder marker) {
		copyFieldsFrom(copyFrom);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ProjectModel3 copyFrom) {
		this.workflow = copyFrom.workflow == null ? null : BeanUtils3.copyOf(copyFrom.workflow);
		this.serverOptions = copyFrom.serverOptions == null ? null : BeanUtils3.copyOf(copyFrom.serverOptions);
		this.projectLock = copyFrom.projectLock == null ? null : BeanUtils3.copyOf(copyFrom.projectLock);
		this.projectOrigin = copyFrom.projectOrigin == null ? null : BeanUtils3.copyOf(copyFrom.projectOrigin);
		this.repairMessage = copyFrom.repairMessage;
		this.projectTemplateMeta = copyFrom.projectTemplateMeta == null ? null : new ProjectTemplateMeta(copyFrom.projectTemplateMeta, null);
		this.viewTypesByName = copyFrom.viewTypesByName == null ? null : new LinkedHashMap<>(copyFrom.viewTypesByName);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ProjectModel3(this, null);
	}

	/** Whether the project was repaired when it was loaded. */
	public boolean hasRepairMessage() {
		return this.repairMessage != null && !this.repairMessage.isEmpty();
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		return isEqualTo(obj);
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		ProjectModel3 other = (ProjectModel3) obj;
		return Objects.equals(this.workflow, other.workflow)
				&& Objects.equals(this.serverOptions, other.serverOptions)
				&& Objects.equals(this.projectLock, other.projectLock)
				&& Objects.equals(this.projectOrigin, other.projectOrigin)
				&& Objects.equals(this.repairMessage, other.repairMessage)
				&& Objects.equals(this.projectTemplateMeta, other.projectTemplateMeta)
				&& Objects.equals(this.viewTypesByName, other.viewTypesByName);
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		return Objects.hash(this.workflow, this.serverOptions, this.projectLock, this.projectOrigin, this.repairMessage,
				this.projectTemplateMeta, this.viewTypesByName);
	}
}
