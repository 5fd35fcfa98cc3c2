/*
 * Runs a script binding through an executable looked up in the shared registry, holding a resource
 * handle for the whole run. execute acquires the handle under the first decoded string and stores
 * the binding options on it as JSON. It then resolves the executable entry, builds a parameter map
 * and a LoadTask, and runs the task with the binding's listener. The handle is released in a
 * finally block even when loading throws. Environment queries go to the TransactionService given
 * at construction, which must not be null.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import com.quarelia.bean.Bean;

class ScriptExecutor implements ScriptExecutor2 {

	private final TransactionService source;
	private static final String[] strings;


	static {
		String encoded = "";
		final String[] res = new String[2];
		int resIndex = 0;
		// The first segment is enChar, 4, characters long; each is XORed by position with a
		// modulo-7 key and the constant 84. res has room for two results, used as strings[0] and
		// strings[1] in execute.
		int enIndex = encoded.length();
		char enChar = 4;
		int i = -1;
		if (enIndex > 0) while (true)
		{
			i++;
			char[] chars = encoded.substring(i, i + enChar
			).toCharArray();
			int n = 0, len = chars.length;
			do
			{
				char c = chars[n];
				char keyChar;
				switch (n % 7)
				{
				case 0:
					keyChar = 'R';
					break;
				case 1:
					keyChar = 26;
					break;
				case 2:
					keyChar = 107;
					break;
				case 3:
					keyChar = 102;
					break;
				case 4:
					keyChar = 5;
					break;
				case 5:
					keyChar = (char) 4;
					break;
				default:
					keyChar = 12;
				}
				chars[n] = (char) (c ^ (84 ^ keyChar));
				n++;
			} while (len > n);
			res[resIndex++] = new String(chars).intern();
			// Each following segment is preceded by its length
			if ((i += enChar) < enIndex)
				enChar = encoded.charAt(i);
			else
				break;
		}
		strings = res;
	}

	ScriptExecutor(TransactionService source) {
		// Rejects null at once with NullPointerException, so later getName and getEnvironment
		// calls always have a source.
		this.source = Objects.requireNonNull(source);
	}

	@Override
	public DisplayRange execute(ScriptBinding scriptBinding) throws IOException, com.quarelia.util.ServiceException {
		String[] ss = ScriptSupport.getStrings();
		String string1 = strings[0];
		// The handle is acquired before the try block, so a failed acquire has nothing to release.
		com.quarelia.util.res.ResourceHandle handle = com.quarelia.util.res.ResourceManager.acquire(string1);
		DisplayRange result;
		try {
			String string = com.quarelia.bean.restapi.JsonBinder.plainEscaped.toJson(scriptBinding.options);
			handle.setDetails(string);

			// The cast requires the script's language options to be RCustomBlockOptions; any other
			// type throws ClassCastException before loading starts.
			RCustomBlockOptions scriptSource = (RCustomBlockOptions) scriptBinding.script.languageOptions;

			// Look up the model adapter for the executable
			ExecutableId executableId = ExecutableId.parse(scriptSource.executable);
			PairNode pairNode = com.quarelia.dm.ExecutableRegistry.shared.getEntries().lookup(executableId);
			// The entry goes through ScriptSupport.current.check before its first element is taken
			// as the model.
			ScriptSupport.current.check(pairNode);
			ResourceSetCache model = pairNode.first;

			ExtendedBuilder vaiManager = new ExtendedBuilder();

			Map<String, String> params = new HashMap<>();
			// Maps the source's name to the handle's value, and the second decoded string to the
			// entry's base resource path; if the two keys were equal, the second put would replace
			// the first.
			params.put(source.getName(), handle.getValue());
			params.put(strings[1], pairNode.getFirst().getBaseResourceForPathInjection());

            vaiManager.setScript(new ScopedProperty(this, scriptSource.scriptBody, model));

			var loadTask = new LoadTask(scriptSource.scriptBody, pairNode, model, vaiManager, scriptBinding.resource, AbstractDataReader3.available, params);

			result = loadTask.run(scriptBinding.listener);
		} finally {
			// Runs on both success and failure, so the handle does not outlive the call.
			handle.release();
		}
		if (Bean.getRegistryInstance() == null)
			ScriptSupport.setStrings(new String[3]);
		return result;
	}

	@Override
	public com.quarelia.ExecutionEnvironment getEnvironment() {
		return this.source.getEnvironment();
	}

	@Override
	public DecoderFactory createCharsetDecoder() {
		// Each decoder call creates a new ReaderFactory from the given characters and end-of-line
		// setting.
		return (chars, eol) -> new ReaderFactory(chars, eol);
	}

	private static IOException unwrap(IOException e) {
		return e;
	}
}
