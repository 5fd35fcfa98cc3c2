package com.quarelia.entity;

import com.quarelia.ent.actions.files.iox.ExecuteBlocks;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@TypeInfo(value="SchedulerFileSubAction_IOX_ExecuteBlocks",group="WelcomeApp")
@RestApiSpec(
			@ApiInfo(
					{
						@RestApiTypeDoc(params=@RestMethodOptions("actionName")),
						@RestApiTypeDoc(params=@RestMethodOptions(value="executeBlocks", readOnly=true)),
						@RestApiTypeDoc(params=@RestMethodOptions(value="reExecuteEverythingUpstream", readOnly=true)),
						@RestApiTypeDoc(params=@RestMethodOptions(value="maxRetryForIsWorkflowBusy", readOnly=false)),
						@RestApiTypeDoc(params=@RestMethodOptions("failOnError"))
						}
					)
				)
public class SchedulerExecuteBlocksAction extends NamedActionBase<ExecuteBlocks> {

	@ColumnSpec(
			label="Block(s) to execute",
			description="Enter the block names to execute, comma separated. Leave blank to execute all blocks",
			type=FieldType2.CHOICE,
			cardinality=Cardinality.MULTI,
			key="fileBlockNames",
			searchable=true,
			dependsOn = @DependsOn("/"),
			sortable=true,
			requirementOptions=@RestRequirementOptions(requirement=Requirement.OPTIONAL)
			)
	public ArrayList<String> executeBlocks = new ArrayList<>();

	@ColumnSpec(type=FieldType2.BOOLEAN,
				label="Refresh from Source (force refresh all data from inputs)",
				description="If ticked, Omniscope will trigger workflow execution from the block inputs (sources) all the way through to the final (furthest downstream) blocks, essentially discarding any previous execution data and re-executing the workflow fully, loading fresh data from the sources. For more information [click here.](https://help.example/support/solutions/articles/workflow-execution)",
				advanced=true
				)
	public boolean reExecuteEverythingUpstream = true;

	@ColumnSpec(	type=FieldType2.NUMBER,
					min=1,
					max=1000,
					requirementOptions=@RestRequirementOptions(requirement=Requirement.MANDATORY),
					label="Max wait for workflow to become stabilised (in secs)",
					description="Specifies max wait time (in secs) to ensure workflow is stabilised for execution.",
					advanced=true
			)
	public int maxRetryForIsWorkflowBusy = 5;


	@ColumnSpec(type=FieldType2.BOOLEAN,
				label="Execute blocks one-by-one",
				description="If ticked, the workflow execution is broken down into an execution for each block in dependency order. "
						+ "Use to prevent mid-execution schema changes from aborting the overall execution.",
				advanced=true
				)
	public boolean executeBlocksOneByOne = false;

	@ColumnSpec(type=FieldType2.BOOLEAN,
				label="Fail on error",
				description="If ticked, ALL blocks must be correctly configured and must succeed, otherwise the workflow will fail. If unticked, the workflow will continue, and errors will only appear in the log."
				)
	public boolean failOnError = true;

	private static final String[] decodedStrings;

	// Decodes the packed string table: each chunk is XOR-masked with a rotating key.
	static {
		String[] result = new String[3];
		int index = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u000e';
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int count = chars.length;
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
					case 0:
						mask = 61;
						break;
					case 1:
						mask = 117;
						break;
					case 2:
						mask = 9;
						break;
					case 3:
						mask = 88;
						break;
					case 4:
						mask = 33;
						break;
					case 5:
						mask = 76;
						break;
					default:
						mask = 72;
						break;
				}
				chars[k] = (char) (chars[k] ^ (24 ^ mask));
				k++;
			} while (k < count);
			result[index++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		decodedStrings = result;
	}

	public SchedulerExecuteBlocksAction() {}

	@Override
	public Class<ExecuteBlocks> getActionClass() {
		return ExecuteBlocks.class;
	}

	@Override
	public String getTitle() {
		return Messages.getMessage(decodedStrings[0], BeanRegistry.CONTEXT_CLIENT_APP_WELCOME);
	}

	@Override
	public String getTypeName() {
		return decodedStrings[2];
	}

	@Override
	public String getDescription() {
		return Messages.getMessage(decodedStrings[1], BeanRegistry.CONTEXT_CLIENT_APP_WELCOME);
	}

	@Override
	protected void readFromPersistedBean(ExecuteBlocks file, RefreshOwner owner) {
		List<String> blockNames = file.blockNames == null ? null : TextUtil.splitLines(file.blockNames, true);
		executeBlocks = blockNames == null ? null : new ArrayList<>(blockNames);

		reExecuteEverythingUpstream = file.reExecuteEverythingUpstream;
		maxRetryForIsWorkflowBusy = file.maxRetryForIsWorkflowBusy;
		executeBlocksOneByOne = file.executeBlocksOneByOne;
		failOnError = file.failOnError;
	}

	@Override
	protected void writeToPersistedBean(ExecuteBlocks file, RefreshOwner owner) {
		file.blockNames = null;
		if (executeBlocks != null){
			file.blockNames = String.join("\n", executeBlocks);
		}
		file.reExecuteEverythingUpstream = reExecuteEverythingUpstream;
		file.maxRetryForIsWorkflowBusy = maxRetryForIsWorkflowBusy;
		file.executeBlocksOneByOne = executeBlocksOneByOne;
		file.failOnError = failOnError;
	}

} // class
