package com.quarelia;

import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.Bindings;
import javax.script.Compilable;
import javax.script.ScriptContext;
import javax.script.ScriptException;
import javax.script.SimpleScriptContext;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.GuardException;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import com.quarelia.util.WrappedException;

public class ScriptFunction implements CompilableFunction {

	public void execute(ExpressionNode resolver, FunctionDescriptor function) throws ResolutionException
	{
		if (!ScriptSupport.isStrict())
		{
			resolver.failWith(ScriptSupport.getFailMessage());
		}

		try
		{
			ScriptEngineHolder seh = new ScriptEngineHolder();

			// Compile the script, if possible, and define the extra user data value that will
			// be retrieved by the call method.
			if (seh.engine instanceof Compilable)
			{
				// Evaluate the script
				TreeNode2 script = resolver.getChild(0);
				script.prepare(resolver.context);

				if (script.hasValue())
				{
					Object value = script.getValue();
					if (value != null)
					{
						if (!(value instanceof String))
						{
							resolver.failWith(Messages.format(strings[23], 1, function.getName()));
						}

						String scriptText = (String) value;

						int linesBefore = TextUtil.countLines(scriptText);

						// Prepend a header onto the script text to define the expressions as functions.
						scriptText = prependPreamble(resolver, scriptText);

						int linesAdded = TextUtil.countLines(scriptText) - linesBefore;

						try
						{
							// Compile.
							seh.compiled = ((Compilable) seh.engine).compile(scriptText);
						}
						catch (ScriptException reason)
						{
							if (DebugOptions.scripts.isEnabled())
							{
								new ErrorReporter2(strings[19], reason).attach((Object) scriptText).log();
							}

							String lineReference = ScriptSupport.formatError(scriptText, reason);
							if (lineReference == null)
							{
								lineReference = "";
							}
							else
							{
								lineReference = strings[13] + lineReference;
							}

							String failureMessage = reason.getMessage();
							if (failureMessage == null)
							{
								throw new ResolutionException(Messages.getString(strings[15]) + lineReference, reason, resolver);
							}
							if (failureMessage.startsWith(strings[5]))
							{
								failureMessage = failureMessage.substring(strings[1].length());
							}
							if (!failureMessage.startsWith(""))
							{
								failureMessage = strings[16] + failureMessage;
							}

							failureMessage = adjustLineNumbers(failureMessage, linesAdded);

							throw new ResolutionException(Messages.getString(strings[9]) + failureMessage + lineReference, reason, resolver);
						}
					}
				}
			}

			resolver.setUserData(seh);
		}
		catch (ResolutionException exception)
		{
			throw exception;
		}
		catch (Exception exception)
		{
			ErrorReporter2.reportCaught(exception);
			throw new ResolutionException(strings[20], exception, resolver);
		}
	}

	public Object invoke(Object[] args, ExpressionNode resolver, FunctionDescriptor function) throws EvaluationException
	{
		if (!ScriptSupport.isStrict())
		{
			resolver.error(ScriptSupport.getFailMessage());
		}

		Object scriptTextVal = args[0];
		if (scriptTextVal == null)
		{
			return null;
		}
		if (!(scriptTextVal instanceof String))
		{
			resolver.failWithValues(args, 0, Messages.format(strings[3], 1, function.getName()));
		}
		String scriptText = (String) scriptTextVal;

		int timeoutMilliseconds = 10000;
		if (args.length > 1 && (args.length % 2) == 0)
		{
			int i = args.length - 1;
			Object arg = args[i];
			// A null timeout keeps the default
			if (arg != null)
			{
				if (!(arg instanceof Number))
				{
					resolver.failWithValues(args, 0, Messages.format(strings[7], i + 1, function.getName()));
				}
				timeoutMilliseconds = ((Number) arg).intValue();
				if (timeoutMilliseconds <= 0)
				{
					resolver.failWithValues(args, 0, Messages.format(strings[12], i + 1, function.getName()));
				}
			}
		}

		Map<String, Object> parameterValues = new HashMap<String, Object>();
		for (int i = 1; i < args.length - 1; i += 2)
		{
			Object name = args[i];
			Object value = args[i + 1];
			if (!(name instanceof String))
			{
				return resolver.failWithValues(args, 0, Messages.format(strings[3], i + 1, function.getName()));
			}

			parameterValues.put((String) name, value);
		}

		int linesAdded = 0;
		try
		{
			ScriptEngineHolder seh = (ScriptEngineHolder) resolver.getUserData();

			ScriptContext context = new SimpleScriptContext();

			// Add parameters into the bindings
			Bindings bindings = context.getBindings(ScriptContext.ENGINE_SCOPE);
			for (Map.Entry<String, Object> parameterValue : parameterValues.entrySet())
			{
				String key = parameterValue.getKey();
				Object value = parameterValue.getValue();
				bindings.put(key, value);
			}

			// Propagate the view into the context bindings
			String viewName = strings[10];
			bindings.put(viewName, new StatsAwtListener(resolver.context.getView(resolver).getModel(), resolver.spec, resolver.context, viewName, null));

			// Prefix the expressions with a header as above.
			int linesBefore = TextUtil.countLines(scriptText);
			scriptText = prependPreamble(resolver, scriptText);
			linesAdded = TextUtil.countLines(scriptText) - linesBefore;

			// Execute the script and return the result.
			Object resultant = ScriptSupport.evaluateScript(scriptText, timeoutMilliseconds, seh, context, strings[8], null);

			if (resultant == null)
			{
				return null;
			}
			if (resultant instanceof Number)
			{
				// Integral results become longs, all others doubles
				if (resultant instanceof Byte || resultant instanceof Short || resultant instanceof Integer || resultant instanceof Long || resultant instanceof BigInteger)
				{
					return ((Number) resultant).longValue();
				}
				else
				{
					return ((Number) resultant).doubleValue();
				}
			}

			if (resultant instanceof Date)
			{
				return resultant;
			}
			if (resultant instanceof Boolean)
			{
				return resultant;
			}
			if (resultant instanceof String)
			{
				return resultant;
			}

			// Unwrap script engine objects
			resultant = ScriptValueConverter.unwrapValue(resultant);

			if (resultant instanceof AbstractHandler2)
			{
				return resultant;
			}

			return String.valueOf(resultant);
		}
		catch (GuardException reason)
		{
			throw resolver.context.listeners.create(Messages.format(strings[4], timeoutMilliseconds), resolver);
		}
		catch (WrappedException reason)
		{
			throw reason;
		}
		catch (RuntimeException reason)
		{
			throw reason;
		}
		catch (ScriptException reason)
		{
			if (DebugOptions.scripts.isEnabled())
			{
				new ErrorReporter2(strings[22], reason).attach((Object) scriptText).log();
			}

			String lineReference = ScriptSupport.formatError(scriptText, reason);
			if (lineReference == null)
			{
				lineReference = "";
			}
			else
			{
				lineReference = strings[17] + lineReference;
			}

			String failureMessage = adjustLineNumbers(reason.getMessage(), linesAdded);

			if (failureMessage.contains(strings[0]) && failureMessage.contains(strings[18]))
			{
				String hint = Messages.getString(strings[14]);
				failureMessage = failureMessage + strings[21] + hint;
			}

			throw resolver.context.listeners.reportThrowable(failureMessage + lineReference, reason, resolver, null);
		}
		catch (Exception reason)
		{
			String failureMessage = reason.getMessage();
			throw resolver.context.listeners.reportThrowable(strings[11] + failureMessage, reason, resolver, null);
		}
	}

	/**
	 * Prepends expressions onto the expression text.
	 *
	 * @param resolver the resolver
	 * @param expressionText the expression text
	 * @return new expression text
	 */
	private static String prependPreamble(TreeNode2 resolver, String expressionText)
	{
		StringBuilder builder = new StringBuilder();
		StatsAwtListener.addStartInternalCodeComments(builder);
		StatsAwtListener.addFunctionDefinitions(resolver.spec, builder, null, strings[2], true, false);
		StatsAwtListener.addEndInternalCodeComments(builder);
		builder.append(expressionText);
		return builder.toString();
	}

	/**
	 * Adjusts line numbers in script error messages, to compensate for the additional lines of code prepended to the start of the script text.
	 *
	 * @param originalMessage original error message
	 * @param numAdditionalLines number of additional lines inserted
	 * @return new message
	 */
	private static String adjustLineNumbers(String originalMessage, int numAdditionalLines)
	{
		String correctedMessage = originalMessage;
		Pattern pattern = Pattern.compile(strings[6]);

		int begin = 0;
		while (true)
		{
			Matcher matcher = pattern.matcher(correctedMessage);
			if (!matcher.find(begin))
			{
				break;
			}

			String dollarOne = matcher.group(1);
			int lineNumber = Integer.parseInt(dollarOne);
			int correctedLineNumber = lineNumber - numAdditionalLines;
			dollarOne = Integer.toString(correctedLineNumber);
			correctedMessage = correctedMessage.substring(0, matcher.start(1)) + dollarOne + correctedMessage.substring(matcher.end(1));

			begin = matcher.start() + dollarOne.length();
		}

		return correctedMessage;
	}

	private static final String[] strings;

	// Decodes the string table: two encoded blocks of length-prefixed chunks
	static
	{
		String[] decoded = new String[24];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u000e';
		int offset = -1;
		int key = 123;
		boolean secondBlock = false;
		if (dataLength != 0) while (true)
		{
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
				case 0: mask = 27; break;
				case 1: mask = 59; break;
				case 2: mask = 14; break;
				case 3: mask = 61; break;
				case 4: mask = 60; break;
				case 5: mask = 72; break;
				default: mask = 11; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < dataLength)
			{
				chunkLength = data.charAt(offset);
				continue;
			}
			if (secondBlock)
			{
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\f';
			offset = -1;
			key = 9;
			secondBlock = true;
		}
		strings = decoded;
	}
}
