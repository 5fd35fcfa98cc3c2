/*
 * Access rule for GET requests with no suffix: it returns the blocks from the block registry, but
 * only to users flagged as project viewer or editor, and fails with 403 for anyone else. It also
 * writes a new shared ApiAccessRule version when no bean registry instance exists.
 */
package com.quarelia.entity;

import com.quarelia.LibraryBlock;
import com.quarelia.GetLibraryBlockResponse;
import com.quarelia.UserContext;
import com.quarelia.bean.Bean;
import com.quarelia.datamodel.BlockRegistry;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;

import java.util.List;

public class ProjectViewerAccessRule extends ApiAccessRule
{
	@Override
	public boolean matches(HttpRequest2 suffixRequest, String suffix) {
		// suffix==null compares references, so an empty suffix does not match.
		return suffixRequest.parseMethod()==HttpMethod2.GET && suffix==null;
	}

	@Override
	public LibraryBlock createResponse(UserContext user, HttpRequest2 suffixRequest, ItemSync session, String typeName) {
		int version = getStatusCode();
		// Access is checked before the registry is read, so a forbidden user never reaches the
		// version update below.
		if (!user.projectViewerOrEditor) throw new ApiException2(HttpStatus2.CODE_403_FORBIDDEN, Messages.get(forbiddenMessage));
		List blocks = BlockRegistry.instance.getBlocks();
		GetLibraryBlockResponse result = new GetLibraryBlockResponse();
		// The response carries the blocks from BlockRegistry.instance.getBlocks().
		result.blocks.addAll(blocks);
		if (Bean.getRegistryInstance()==null)
		{
			version++;
			ApiAccessRule.setVersion(version);
		}
		return result;
	}

	private static final String forbiddenMessage;
	static {
		int[] ACKR = {57,80,113,54,37,59,63};
		char[] chars = "".toCharArray();
		int key = 14, len = chars.length;
		int it = 0;
		if (chars.length > 0) do chars[it] ^= key ^ ACKR[it % 7]; while (++it < len);

		forbiddenMessage = new String(chars).intern();
	}
}
