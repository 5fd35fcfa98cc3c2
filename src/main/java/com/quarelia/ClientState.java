/*
 * Holds one client's synchronization state: a server model and version, a client model and
 * version, two UUID strings and a list of ChangesetInStem entries. A new instance starts with an
 * empty stem list and null models, and run() then installs a fresh Workflow as the server model.
 * The generated equality methods compare all seven fields in declaration order and stop at the
 * first mismatch. hashCode folds the same fields. The copy constructor, copyFields and copy()
 * duplicate them, deep-copying both models and passing the stem list through copyList instead of
 * sharing it.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.AnyTypeField;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.CollectionField;
import com.quarelia.bean.FieldTag;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ThrowingAction;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.AccessMode;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.datamodel.Workflow;

@TypeInfo(group = "SyncApi", value = "ClientState")
@DefaultModel(Workflow.class)
public class ClientState extends ReflectiveBean implements ThrowingAction {

		/**
		 * Default constructor
		 */
		public ClientState() {
				super();
				// Starting with an empty list rather than null lets callers add to stem right
				// away; equality and copying still accept a null stem.
				stem = new ArrayList<ChangesetInStem>();
		}

		@Override
		public void run() {
				// Replaces any existing server model with a new Workflow; the client model, both
				// versions and both UUIDs are left as they are.
				serverModel = new Workflow();
		}

		/**
		 * Declared as Object so it can hold any model type; equality requires both sides to have
		 * the same runtime class before their values are compared.
		 */
		@ApiMarker
		@RestFieldOptions(value = ReflectiveBean.class, mode = AccessMode.BOTH)
		@AnyTypeField
		public Object serverModel;

		public Long serverVersion;

		@FieldTag
		@CollectionField
		@RestFieldOptions(includeNulls = false)
		public ArrayList<ChangesetInStem> stem;

		@ApiMarker
		@RestFieldOptions(value = ReflectiveBean.class, mode = AccessMode.BOTH)
		@AnyTypeField
		public Object clientModel;

		public Long clientVersion;

		@FieldTag
		public String clientUUID;

		@FieldTag
		public String serverUUID;

		@Override
		@GeneratedMethod
		public boolean isEqualToNested(Bean obj,  NullResultPolicy filterForNested) {
				// obj must be a ClientState: another type fails the cast with ClassCastException,
				// and null fails at the first field access. A field counts as equal when both
				// references are identical, including both null. Otherwise both must be non-null,
				// and the models and stem must also share a runtime class, before the value
				// comparison runs. filterForNested reaches only the model and stem comparisons;
				// the versions and UUIDs use equals.
				final ClientState other = (ClientState) obj;
				return serverModel!=other.serverModel && (serverModel==null || other.serverModel==null || serverModel.getClass()!=other.serverModel.getClass() || !BeanComparison.valuesEqual(serverModel, other.serverModel, filterForNested)) ? false : serverVersion!=other.serverVersion && (serverVersion==null || other.serverVersion==null || !serverVersion.equals(other.serverVersion)) ? false : stem!=other.stem && (stem==null || other.stem==null || stem.getClass()!=other.stem.getClass() || !BeanComparison.listsEqual(stem, other.stem, filterForNested)) ? false : clientModel!=other.clientModel && (clientModel==null || other.clientModel==null || clientModel.getClass()!=other.clientModel.getClass() || !BeanComparison.valuesEqual(clientModel, other.clientModel, filterForNested)) ? false : clientVersion!=other.clientVersion && (clientVersion==null || other.clientVersion==null || !clientVersion.equals(other.clientVersion)) ? false : clientUUID!=other.clientUUID && (clientUUID==null || other.clientUUID==null || !clientUUID.equals(other.clientUUID)) ? false : serverUUID!=other.serverUUID && (serverUUID==null || other.serverUUID==null || !serverUUID.equals(other.serverUUID)) ? false : true;
		}

		@Override
		@GeneratedMethod
		public boolean isEqualTo(Bean obj) {
				// Uses the same field order and null rules as isEqualToNested, but the models use
				// the unfiltered comparison and the stem uses the two-argument listsEqual.
				final ClientState other = (ClientState) obj;
				return serverModel!=other.serverModel && (serverModel==null || other.serverModel==null || serverModel.getClass()!=other.serverModel.getClass() || !BeanComparison.valuesEqualUnfiltered(serverModel, other.serverModel)) ? false : serverVersion!=other.serverVersion && (serverVersion==null || other.serverVersion==null || !serverVersion.equals(other.serverVersion)) ? false : stem!=other.stem && (stem==null || other.stem==null || stem.getClass()!=other.stem.getClass() || !BeanComparison.listsEqual(stem, other.stem)) ? false : clientModel!=other.clientModel && (clientModel==null || other.clientModel==null || clientModel.getClass()!=other.clientModel.getClass() || !BeanComparison.valuesEqualUnfiltered(clientModel, other.clientModel)) ? false : clientVersion!=other.clientVersion && (clientVersion==null || other.clientVersion==null || !clientVersion.equals(other.clientVersion)) ? false : clientUUID!=other.clientUUID && (clientUUID==null || other.clientUUID==null || !clientUUID.equals(other.clientUUID)) ? false : serverUUID!=other.serverUUID && (serverUUID==null || other.serverUUID==null || !serverUUID.equals(other.serverUUID)) ? false : true;
		}

		@Override
		@GeneratedMethod
		public int hashCode() {
				final boolean enabled = RuntimeState.isEnabled();
				int prime = 31;
				// Starts at 1 and multiplies by 31 before adding each field's hash, with a null
				// field adding 0. int arithmetic wraps, so with every field null the result is
				// 31^7 = 27512614111 reduced mod 2^32, which is 1742810335.
				int result = 1;
				result = result * prime + (serverModel==null ? 0 : serverModel.hashCode());
				result = result * prime + (serverVersion==null ? 0 : serverVersion.hashCode());
				result = result * prime + (stem==null ? 0 : stem.hashCode());
				result = result * prime + (clientModel==null ? 0 : clientModel.hashCode());
				result = result * prime + (clientVersion==null ? 0 : clientVersion.hashCode());
				result = result * prime + (clientUUID==null ? 0 : clientUUID.hashCode());
				result = result * prime + (serverUUID==null ? 0 : serverUUID.hashCode());
				if (!enabled)
						Bean.checkArgs(new String[4]);
				return result;
		}

		/**
		 * Copy constructor
		 */
		public ClientState(ClientState copyFrom, ArgumentHolder marker) {
				super();
				final boolean enabled = RuntimeState.isEnabled();
				// Both models go through deepCopy, while the Long and String fields are immutable
				// and are assigned directly.
				serverModel = ((copyFrom.serverModel == null) ? (null) : (ListCopier.deepCopy(Object.class, copyFrom.serverModel)));
				serverVersion = copyFrom.serverVersion;
				// A null stem in the source stays null in the copy instead of becoming an empty
				// list.
				stem = ((copyFrom.stem == null) ? (null) : (ListCopier.copyList(copyFrom.stem)));
				clientModel = ((copyFrom.clientModel == null) ? (null) : (ListCopier.deepCopy(Object.class, copyFrom.clientModel)));
				clientVersion = copyFrom.clientVersion;
				clientUUID = copyFrom.clientUUID;
				serverUUID = copyFrom.serverUUID;
				if (Bean.getRegistryInstance() == null)
						RuntimeState.setEnabled(!enabled);
		}

		@GeneratedMethod
		protected void copyFields(ClientState copyFrom) {
				// Overwrites every field of this existing instance using the same copying rules as
				// the copy constructor.
				serverModel = ((copyFrom.serverModel == null) ? (null) : (ListCopier.deepCopy(Object.class, copyFrom.serverModel)));
				serverVersion = copyFrom.serverVersion;
				stem = ((copyFrom.stem == null) ? (null) : (ListCopier.copyList(copyFrom.stem)));
				clientModel = ((copyFrom.clientModel == null) ? (null) : (ListCopier.deepCopy(Object.class, copyFrom.clientModel)));
				clientVersion = copyFrom.clientVersion;
				clientUUID = copyFrom.clientUUID;
				serverUUID = copyFrom.serverUUID;
		}

		@Override
		@GeneratedMethod
		public Bean copy() {
				// Builds a separate ClientState through the copy constructor, so reassigning a
				// field on the copy does not touch this one.
				return new ClientState(this, null);
		}
}
