/*
 * A bean of server state that is left out of both serialization and deserialization: the current
 * model, the list of revisions in the server history and the server's UUID. As an action, run()
 * puts a new Workflow in as the model, and setSelection writes the whole state into a session-log
 * resource. The copy constructor, copyFieldsFrom, both equality checks and hashCode each walk the
 * same three fields, so a new field has to be added to all five.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ThrowingAction;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import java.util.ArrayList;

@TypeInfo(group = "SyncApi", value = "ServerState")
@BeanOptions(serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE)
@DependsOn({com.quarelia.ServerOptions.class, com.quarelia.ServerOptionsFragmentKey.class, com.quarelia.datamodel.Workflow.class})
public class ServerState extends ReflectiveBean implements ThrowingAction
{
  public ServerState()
  {
    // History starts as an empty list, not null, but a copy of a state whose history is null keeps
    // it null.
    serverHistory = new ArrayList<>();
  }
  
	@RestFieldOptions(value = {ReflectiveBean.class})
	@ApiMarker
	public Object currentModel;
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<ServerStateRevision> serverHistory;
	@FieldTagThree
	public String serverUUID;

	/** Writes the state into the given entry of a session log: the state that a history replay starts from. */
	public void setSelection(com.quarelia.util.res.Resource log)
	{
		writeTo(log);
	}

	@Override
	public void run() throws Exception
	{
		// Any earlier model is dropped for a fresh Workflow, while history and UUID stay as they
		// were.
		currentModel = new com.quarelia.datamodel.Workflow();
	}

public ServerState(ServerState copyFrom, ArgumentHolder marker)
{
  // The marker argument is not read. Null fields stay null, model and history are copied through
  // ListCopier, and the UUID string is shared because strings cannot change.
  this.currentModel = copyFrom.currentModel == null ? null : ListCopier.copyValue(Object.class, copyFrom.currentModel);
  this.serverHistory = copyFrom.serverHistory == null ? null : ListCopier.copyList(copyFrom.serverHistory);
  this.serverUUID = copyFrom.serverUUID;
}

@MethodAnnotation
protected void copyFieldsFrom(ServerState copyFrom)
{
  // Same steps as the copy constructor, applied to an existing instance, so the two have to change
  // together.
  this.currentModel = copyFrom.currentModel == null ? null : ListCopier.copyValue(Object.class, copyFrom.currentModel);
  this.serverHistory = copyFrom.serverHistory == null ? null : ListCopier.copyList(copyFrom.serverHistory);
  this.serverUUID = copyFrom.serverUUID;
}

@Override
@MethodAnnotation
public Bean copy()
{
  return new ServerState(this, null);
}
@Override
@MethodAnnotation
public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)
{
  // The argument has to be a ServerState, or this cast throws ClassCastException.
  ServerState castBean = (ServerState)obj;
  // A field matches when both refer to the same object, including both null. Otherwise both must
  // be non-null, of the same runtime class and equal under the filter, so a null history never
  // equals an empty one.
  if (this.currentModel != castBean.currentModel && (this.currentModel == null || castBean.currentModel == null || this.currentModel.getClass() != castBean.currentModel.getClass() || !BeanUtils3.deepEquals(this.currentModel, castBean.currentModel, filterForNested))) return false;
  if (this.serverHistory != castBean.serverHistory && (this.serverHistory == null || castBean.serverHistory == null || this.serverHistory.getClass() != castBean.serverHistory.getClass() || !BeanUtils3.getField(this.serverHistory, castBean.serverHistory, filterForNested))) return false;
  if (this.serverUUID != castBean.serverUUID && (this.serverUUID == null || castBean.serverUUID == null || !this.serverUUID.equals(castBean.serverUUID))) return false;
  return true;
}
@Override
@MethodAnnotation
public boolean isEqualTo(Bean obj)
{
  ServerState castBean = (ServerState)obj;
  // Same rule as equalsNested, but with no filter for nested beans.
  if (this.currentModel != castBean.currentModel && (this.currentModel == null || castBean.currentModel == null || this.currentModel.getClass() != castBean.currentModel.getClass() || !BeanUtils3.equalsValue(this.currentModel, castBean.currentModel))) return false;
  if (this.serverHistory != castBean.serverHistory && (this.serverHistory == null || castBean.serverHistory == null || this.serverHistory.getClass() != castBean.serverHistory.getClass() || !BeanUtils3.getField(this.serverHistory, castBean.serverHistory))) return false;
  if (this.serverUUID != castBean.serverUUID && (this.serverUUID == null || castBean.serverUUID == null || !this.serverUUID.equals(castBean.serverUUID))) return false;
  return true;
}

@Override
@MethodAnnotation
public int hashCode()
{
  // Each field adds 31 times the running result, with 0 for null; with all three null this gives
  // 31*(31*(31*1)) = 29791.
  int result = 1;
  result = 31 * result + (this.currentModel == null ? 0 : this.currentModel.hashCode());
  result = 31 * result + (this.serverHistory == null ? 0 : this.serverHistory.hashCode());
  result = 31 * result + (this.serverUUID == null ? 0 : this.serverUUID.hashCode());
  return result;
}
}
