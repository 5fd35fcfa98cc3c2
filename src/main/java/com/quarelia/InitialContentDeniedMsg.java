/*
 * Message carrying a single DenialReason enum value, with generated equality, hashing and copying
 * over that one field.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTag;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "SyncApi", value = "InitialContentDeniedMsg")
public class InitialContentDeniedMsg extends ReflectiveBean {

		/**
		 * Default constructor
		 */
		public InitialContentDeniedMsg() {
				super();
		}

		public InitialContentDeniedMsg(DenialReason reason) {
				this.reason = reason;
		}

		@FieldTag
		public DenialReason reason;

		@Override
		@GeneratedMethod
		public boolean isEqualToNested(Bean obj,  NullResultPolicy filterForNested) {
				final InitialContentDeniedMsg other = (InitialContentDeniedMsg) obj;
				// Enum constants are singletons, so reference comparison decides equality; two
				// null reasons compare equal, and the filter argument plays no part.
				return reason!=other.reason ? false : true;
		}

		@Override
		@GeneratedMethod
		public boolean isEqualTo(Bean obj) {
				final InitialContentDeniedMsg other = (InitialContentDeniedMsg) obj;
				return reason!=other.reason ? false : true;
		}

		@Override
		@GeneratedMethod
		public int hashCode() {
				int prime = 31;
				int result = 1;
				// Uses the ordinal instead of the enum's identity hash, so the value is the same
				// in every run: a null reason gives 31, and ordinal 2 gives 33.
				result = result * prime + (reason==null ? 0 : reason.ordinal());
				return result;
		}

		/**
		 * Copy constructor
		 */
		public InitialContentDeniedMsg(InitialContentDeniedMsg copyFrom, ArgumentHolder marker) {
				super();
				reason = copyFrom.reason;
		}

		@GeneratedMethod
		protected void copyFields(InitialContentDeniedMsg copyFrom) {
				reason = copyFrom.reason;
		}

		@Override
		@GeneratedMethod
		public Bean copy() {
				return new InitialContentDeniedMsg(this, null);
		}
}
