/*
 * Models an action whose dataset is looked up from `serviceType`, while its work runs through the
 * inherited `action` and that action's `service`. Validation requires a service and then executes
 * it. The prompt is built from translated texts in the `strings168` table plus the service's
 * header names. The editable-state methods delegate to the service when it supports them.
 * Equality, hashing and copying add only `serviceType` to the base class state.
 */
package com.quarelia;

import java.util.List;

/**
 * ServiceTypeAction is an action whose dataset is the
 * ServiceTypeInfo for its {@link MediaType}.
 */
public class ServiceTypeAction extends AbstractActionNode<ServiceTypeInfo, ServiceTypeAction, ServiceActionDescriptor, ServiceTransform>
implements com.quarelia.bean.StatefulEditable {

	/**
	 * The service type.
	 */
	public MediaType serviceType;

	/**
	 * Leaves `serviceType` null, so `getDataset` then passes null to `ServiceTypeInfo.forType`.
	 */
	public ServiceTypeAction() {
	}

	public ServiceTypeAction(MediaType serviceType) {
		this.serviceType = serviceType;
	}

	@Override
	public void applyOptions(boolean permitNull) throws com.quarelia.util.InvalidOptionsException
	{
		try {
			// A missing service fails with a `MissingOptionException`, whose text is
			// `strings168[0]`.
			if (action.service == null) {
			      throw new com.quarelia.util.MissingOptionException(strings168[0]);
			}
		} catch(com.quarelia.util.InvalidOptionsException invalidOptions) {
			// Rethrows the same exception object unchanged.
			throw passThrough(invalidOptions);
		}
		// Reached only once a service exists, so validating this action also executes its service.
		action.service.execute();
	}

	@Override
	public ServiceTypeInfo getDataset() {
		// Looked up on each call rather than stored.
		return ServiceTypeInfo.forType(this.serviceType);
	}

	@Override
	public ServiceTransform createAction() {
		return new ServiceTransform();
	}

	@Override
	public final String getPrompt() {
		// Appends, in order: translated `[6]`; `[2]` + translated `[3]` + `[4]`; `[1]`; `[5]` +
		// name for each header; then `[7]`. It needs a non-null `action.service`.
		StringBuilder description = new StringBuilder();
		String[] cachedNames = StringSlots.get();
		  description.append(com.quarelia.util.Messages.translate(strings168[6]));
		  String message = com.quarelia.util.Messages.translate(strings168[3]);
		  description.append(strings168[2] + message + strings168[4]);
		  description.append(strings168[1]);
		for (String param : (List<String>) action.service.getHeaderNames()) {
			  description.append(strings168[5] + param);
		      // When `StringSlots.get()` gave null, only the first header is listed: headers a, b,
		      // c then yield just `[5]`+a.
		      if(cachedNames == null) break;
		}
		  description.append(strings168[7]);
		String decoded = description.toString();
		// Runs after the text is built, so it cannot change the prompt returned by this call.
		if(com.quarelia.bean.Bean.getRegistryInstance() == null)
		StringSlots.set(new String[3]);
		return decoded;
	}

	@Override
	public boolean isModified() {
		// False when there is no service or the service is not a `StatefulEditable`.
		return action.service != null && action.service instanceof com.quarelia.bean.StatefulEditable ? ((com.quarelia.bean.StatefulEditable) action.service).isModified() : false;
	}

	@Override
	public boolean isValid() {
		return action.service != null && action.service instanceof com.quarelia.bean.StatefulEditable ? ((com.quarelia.bean.StatefulEditable) action.service).isValid() : false;
	}

	@Override
	public void reset() {
		// Does nothing unless the service is a `StatefulEditable`.
		if (action.service != null && action.service instanceof com.quarelia.bean.StatefulEditable)
			((com.quarelia.bean.StatefulEditable) action.service).reset();
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualNested(com.quarelia.bean.Bean other, com.quarelia.bean.NullResultPolicy filterForNested) {
		if (!super.isEqualNested(other, filterForNested))
			return false;
		ServiceTypeAction that = (ServiceTypeAction) other;
		// Compared by identity; beyond the base class check, only the service type is compared.
		if (this.serviceType != that.serviceType)
			return false;
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqual(com.quarelia.bean.Bean other) {
		if (!super.isEqual(other))
			return false;
		ServiceTypeAction that = (ServiceTypeAction) other;
		if (this.serviceType != that.serviceType)
			return false;
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		int result = super.hashCode();
		// A null type adds 0; otherwise its ordinal is used.
		result = 31 * result + (serviceType == null ? 0 : serviceType.ordinal());
		return result;
	}

	/**
	 * Clone constructor.
	 */
	public ServiceTypeAction(ServiceTypeAction other, com.quarelia.bean.ArgumentHolder foo) {
		super(other, null);
		// The copy refers to the same `MediaType` constant.
		this.serviceType = other.serviceType;
	}

	/**
	 * Set this object's properties from another object.
	 */
	@com.quarelia.bean.MethodAnnotation
	protected void copyFrom(ServiceTypeAction other) {
		super.copyValuesFrom(other);
		this.serviceType = other.serviceType;
	}

	/**
	 * Return a deep copy of this object.
	 */
	@com.quarelia.bean.MethodAnnotation
	@Override
	public com.quarelia.bean.Bean copy() {
		return new ServiceTypeAction(this, null);
	}
	private static final String[] strings168;
	/**
	 * Returns its argument unchanged.
	 */
	private static com.quarelia.util.InvalidOptionsException passThrough(com.quarelia.util.InvalidOptionsException invalidOptions) {
		return invalidOptions;
	}
	static {
		// Decodes the string table from two encoded blocks of length-prefixed parts
		String[] strings = new String[8];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char partLength = '\u001b';
		int index = -1;
		// The XOR key differs between the two blocks; each character is XORed with `key ^ mask`.
		int key = 85;
		boolean secondBlock = false;
		if (encodedLength != 0) while (true) {
			index++;
			char[] chars = encoded.substring(index, index + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 16;
						break;
					case 1:
						mask = 104;
						break;
					case 2:
						mask = 110;
						break;
					case 3:
						mask = 34;
						break;
					case 4:
						mask = 10;
						break;
					case 5:
						mask = 4;
						break;
					default:
						mask = 4;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			strings[count++] = new String(chars).intern();
			if ((index += partLength) < encodedLength) {
				partLength = encoded.charAt(index);
				continue;
			}
			if (secondBlock) {
				break;
			}
			// When the first block's parts run out, the second block's text, part length and key
			// are loaded; `secondBlock` ends the loop after that block.
			encoded = "";
			encodedLength = "".length();
			partLength = '&';
			index = -1;
			key = 65;
			secondBlock = true;
		}
		strings168 = strings;
	}
}
