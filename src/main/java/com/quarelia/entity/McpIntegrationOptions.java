/*
 * Holds the settings for which AI clients may connect: the user-edited allowedClients list, a
 * hidden list of per-client defaults, and a hidden display name and integration id. A new instance
 * starts with no allowed clients and with a defaults list built from the ConfigurableSetting
 * constants other than OTHER. It takes its display name from a static initializer that completes
 * before any instance can exist. hasEnabledClient scans allowedClients to decide whether an
 * enabled, usable client is present. The equality, hash and copy methods each cover all four
 * instance fields, comparing strings by value and lists through BeanUtils3.
 */
package com.quarelia.entity;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.TextUtil;

@TypeInfo(value = "McpIntegrationOptions", group = "WelcomeApp")
public class McpIntegrationOptions extends ReflectiveBean {

	public static final String aiAgentsKey = "ai-agents";
	public static final String defaultCallbackUrl = "http://localhost/callback";
	/**
	 * Assigned once by the static block at the end of the class. Java runs static initializers
	 * before any constructor, so the no-argument constructor always sees the final value.
	 */
	private static final String defaultDisplayName;

	@ColumnSpec(
			label = "Allowed AI clients",
			addLabel = "Add AI client",
			editorStyle = ListEditorStyle.EXPANDABLE,
			allowDuplicates = false,
			hint = "The AI clients users may connect. Add one by name, or Other for a client not on the list. For Other, enter its AI client id. Enter its AI client callback URL only if it runs on the web: where that client receives the sign-in (not Omniscope's own sign-in callback from its identity provider). Nothing is allowed until added and enabled.",
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			inline = true
	)
	public ArrayList<McpAllowedClientRuntime> allowedClients;

	/**
	 * Rebuilt from ConfigurableSetting on every no-argument construction, so each instance gets
	 * its own list.
	 */
	@ApiHidden
	public ArrayList<McpAllowedClientRuntime> clientDefaults;

	@ApiHidden
	public String displayName;

	/**
	 * Left null by the no-argument constructor; equality treats null as matching only another
	 * null, and hashing maps it to 0.
	 */
	@ApiHidden
	public String integrationId;

	public McpIntegrationOptions() {
		this.allowedClients = new ArrayList<>();
		this.clientDefaults = buildDefaultClients();
		this.displayName = defaultDisplayName;
	}

	/**
	 * Returns true when at least one row is enabled and has a client. An enabled OTHER row with a
	 * blank clientId that the scan reaches returns false at once, even after a usable row was
	 * found. For example, [enabled OTHER with blank id, enabled A] gives false at the first row,
	 * while [enabled A, disabled OTHER with blank id] gives true because disabled rows are
	 * skipped. A null or empty list gives false.
	 */
	public boolean hasEnabledClient() {
		int stopFlag = ConfigurableSetting.stopFlag();
		if (this.allowedClients == null) {
			return false;
		}
		boolean found = false;
		for (McpAllowedClientRuntime row : this.allowedClients) {
			// Null rows, rows without a client and disabled rows neither count as found nor
			// trigger the OTHER check.
			if (row == null || row.client == null || !row.enabled) {
				continue;
			}
			found = true;
			// OTHER carries no built-in client id, so an enabled OTHER row counts as invalid
			// unless clientId is non-blank.
			if (row.client == ConfigurableSetting.OTHER && TextUtil.isBlank(row.clientId)) {
				return false;
			}
			if (stopFlag != 0) {
				break;
			}
		}
		return found;
	}

	/**
	 * Builds one row per ConfigurableSetting constant, in the order values() returns them,
	 * skipping OTHER. Each row takes the first entry of the constant's clientIds and redirectUris,
	 * or null when that list is empty. Both lists must be non-null, or isEmpty throws.
	 */
	private static ArrayList<McpAllowedClientRuntime> buildDefaultClients() {
		int stopFlag = ConfigurableSetting.stopFlag();
		ArrayList<McpAllowedClientRuntime> result = new ArrayList<>();
		for (ConfigurableSetting client : ConfigurableSetting.values()) {
			if (client != ConfigurableSetting.OTHER) {
				String defaultClientId = client.clientIds.isEmpty() ? null : client.clientIds.get(0);
				String defaultCallback = client.redirectUris.isEmpty() ? null : client.redirectUris.get(0);
				result.add(new McpAllowedClientRuntime(client, defaultClientId, defaultCallback));
			}
			if (stopFlag != 0) {
				break;
			}
		}
		return result;
	}

	// equals, hashCode and copy methods follow

	@Override
	@MethodAnnotation
	public boolean equalsPersistentNested(final Bean obj, final NullResultPolicy filterForNested) {
		// Compares the same four fields as equalsPersistent, passing filterForNested to BeanUtils3
		// for both lists; obj must be a non-null McpIntegrationOptions.
		McpIntegrationOptions other = (McpIntegrationOptions) obj;
		if (allowedClients != other.allowedClients) {
			if (allowedClients == null || other.allowedClients == null) {
				return false;
			} else if (allowedClients.getClass() != other.allowedClients.getClass()) {
				return false;
			} else if (!(BeanUtils3.getField(allowedClients, other.allowedClients, filterForNested))) {
				return false;
			}
		}
		if (clientDefaults != other.clientDefaults) {
			if (clientDefaults == null || other.clientDefaults == null) {
				return false;
			} else if (clientDefaults.getClass() != other.clientDefaults.getClass()) {
				return false;
			} else if (!(BeanUtils3.getField(clientDefaults, other.clientDefaults, filterForNested))) {
				return false;
			}
		}
		// The reference check comes first, so two nulls match; after that, equals compares
		// content.
		if (displayName != other.displayName) {
			if (displayName == null || other.displayName == null) {
				return false;
			} else if (!displayName.equals(other.displayName)) {
				return false;
			}
		}
		if (integrationId != other.integrationId) {
			if (integrationId == null || other.integrationId == null) {
				return false;
			} else if (!integrationId.equals(other.integrationId)) {
				return false;
			}
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsPersistent(final Bean obj) {
		// Same checks as the nested variant without a filter; the first mismatching field returns
		// false.
		McpIntegrationOptions other = (McpIntegrationOptions) obj;
		if (allowedClients != other.allowedClients) {
			if (allowedClients == null || other.allowedClients == null) {
				return false;
			} else if (allowedClients.getClass() != other.allowedClients.getClass()) {
				return false;
			} else if (!(BeanUtils3.getField(allowedClients, other.allowedClients))) {
				return false;
			}
		}
		if (clientDefaults != other.clientDefaults) {
			if (clientDefaults == null || other.clientDefaults == null) {
				return false;
			} else if (clientDefaults.getClass() != other.clientDefaults.getClass()) {
				return false;
			} else if (!(BeanUtils3.getField(clientDefaults, other.clientDefaults))) {
				return false;
			}
		}
		if (displayName != other.displayName) {
			if (displayName == null || other.displayName == null) {
				return false;
			} else if (!displayName.equals(other.displayName)) {
				return false;
			}
		}
		if (integrationId != other.integrationId) {
			if (integrationId == null || other.integrationId == null) {
				return false;
			} else if (!integrationId.equals(other.integrationId)) {
				return false;
			}
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For an instance whose two lists are empty (ArrayList hash 1 each) and whose two strings
		// are null, the steps give 31*1+1=32, 31*32+1=993, 31*993=30783 and 31*30783=954273.
		result = prime * result + ((allowedClients == null) ? 0 : allowedClients.hashCode());
		result = prime * result + ((clientDefaults == null) ? 0 : clientDefaults.hashCode());
		result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
		result = prime * result + ((integrationId == null) ? 0 : integrationId.hashCode());
		return result;
	}

	/**
	 * Strings are immutable, so sharing the reference is enough; a null list in the source stays
	 * null.
	 */
	public McpIntegrationOptions(McpIntegrationOptions copyFrom, ArgumentHolder marker) {
		this.allowedClients = copyFrom.allowedClients == null ? null : ListCopier.copy(copyFrom.allowedClients);
		this.clientDefaults = copyFrom.clientDefaults == null ? null : ListCopier.copy(copyFrom.clientDefaults);
		this.displayName = copyFrom.displayName;
		this.integrationId = copyFrom.integrationId;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(McpIntegrationOptions copyFrom) {
		this.allowedClients = copyFrom.allowedClients == null ? null : ListCopier.copy(copyFrom.allowedClients);
		this.clientDefaults = copyFrom.clientDefaults == null ? null : ListCopier.copy(copyFrom.clientDefaults);
		this.displayName = copyFrom.displayName;
		this.integrationId = copyFrom.integrationId;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new McpIntegrationOptions(this, null);
	}

	// Decodes the default display name: each character XORed with a cycling key
	static {
		// Each character is XORed with 81 ^ key, where key cycles through seven values by position
		// i % 7, so running the same loop over the output restores the input. The result is
		// interned.
		char[] result = "".toCharArray();
		int i = 0;
		if (result.length > 0) do {
			int xorKey;
			switch (i % 7) {
				case 0:
					xorKey = 26;
					break;
				case 1:
					xorKey = 127;
					break;
				case 2:
					xorKey = 58;
					break;
				case 3:
					xorKey = 84;
					break;
				case 4:
					xorKey = 98;
					break;
				case 5:
					xorKey = 30;
					break;
				default:
					xorKey = 76;
			}
			result[i] = (char) (result[i] ^ (81 ^ xorKey));
			i++;
		} while (i < result.length);
		defaultDisplayName = new String(result).intern();
	}
}
