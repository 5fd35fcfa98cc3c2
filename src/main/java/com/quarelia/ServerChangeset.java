/*
 * Extends Changeset with a list of ClientChangesetRefs, acceptedClientChangesets, which starts
 * empty. Equality, hashing and copying delegate the inherited fields to Changeset first and then
 * handle the list.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CollectionField;
import com.quarelia.bean.FieldTag;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

@TypeInfo(group = "SyncApi", value = "ServerChangeset")
@BeanOptions(serialization = Visibility.EXCLUDE)
public class ServerChangeset extends Changeset {

		public ServerChangeset() {
				super();
				// Starts empty rather than null so references can be appended directly; the
				// equality and copy code still handle a null list.
				acceptedClientChangesets = new ArrayList<ClientChangesetRefs>();
		}

		@FieldTag
		@CollectionField
		public ArrayList<ClientChangesetRefs> acceptedClientChangesets;


		@Override
		@GeneratedMethod
		public boolean isEqualToNested(Bean obj,  NullResultPolicy filterForNested) {
				// Inherited fields are compared first. The list is equal only when it is the same
				// reference, or when both lists are non-null, of the same runtime class and pass
				// listsEqual with the filter.
				if (!super.isEqualToNested(obj, filterForNested))
						return false;
				else {
						final ServerChangeset other = (ServerChangeset) obj;
						return acceptedClientChangesets!=other.acceptedClientChangesets && (acceptedClientChangesets==null || other.acceptedClientChangesets==null || acceptedClientChangesets.getClass()!=other.acceptedClientChangesets.getClass() || !BeanComparison.listsEqual(acceptedClientChangesets, other.acceptedClientChangesets, filterForNested)) ? false : true;
				}
		}

		@Override
		@GeneratedMethod
		public boolean isEqualTo(Bean obj) {
				if (!super.isEqualTo(obj))
						return false;
				else {
						final ServerChangeset other = (ServerChangeset) obj;
						return acceptedClientChangesets!=other.acceptedClientChangesets && (acceptedClientChangesets==null || other.acceptedClientChangesets==null || acceptedClientChangesets.getClass()!=other.acceptedClientChangesets.getClass() || !BeanComparison.listsEqual(acceptedClientChangesets, other.acceptedClientChangesets)) ? false : true;
				}
		}

		@Override
		@GeneratedMethod
		public int hashCode() {
				int prime = 31;
				// Seeds the hash with the Changeset hash, then adds the list's own hashCode, or 0
				// when the list is null.
				int result = super.hashCode();
				result = result * prime + (acceptedClientChangesets==null ? 0 : acceptedClientChangesets.hashCode());
				return result;
		}

		/**
		 * Copy constructor
		 */
		public ServerChangeset(ServerChangeset copyFrom, ArgumentHolder marker) {
				super(copyFrom, null);
				// A null list stays null; otherwise the list is passed through copyList rather
				// than shared by assignment.
				acceptedClientChangesets = ((copyFrom.acceptedClientChangesets == null) ? (null) : (ListCopier.copyList(copyFrom.acceptedClientChangesets)));
		}

		@GeneratedMethod
		protected void copyFields(ServerChangeset copyFrom) {
				super.copyFields(copyFrom);
				acceptedClientChangesets = ((copyFrom.acceptedClientChangesets == null) ? (null) : (ListCopier.copyList(copyFrom.acceptedClientChangesets)));
		}

		@Override
		@GeneratedMethod
		public Bean copy() {
				// Builds a new ServerChangeset through the copy constructor, which copies the
				// Changeset state through its superclass constructor.
				return new ServerChangeset(this, null);
		}
}
