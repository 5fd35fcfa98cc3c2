/*
 * Holds one answered question as a bean with four parts (title, question, process and answer) and
 * renders it as a text report. toMarkdown writes the title, then the question texts, each process
 * step with its dataset ids as JSON, and finally the answer headline and blocks. The literal text
 * around each value comes from a static string table, which the class initializer fills in when
 * the class loads. Equality, hashing and copying first call StatusBean and then go over the same
 * four fields, using each nested bean's own methods.
 */
package com.quarelia;

import java.io.PrintWriter;
import java.io.StringWriter;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTag;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.StatusBean;
import com.quarelia.util.TextUtil;

@BeanOptions(
	naming = Visibility.INCLUDE,
	deserialization = Visibility.INCLUDE,
	serialization = Visibility.INCLUDE
)

public class AnalysisResult extends StatusBean {

	@ApiNameAnnotation("A short title to show for this result, summarizing what is being answered. Used as the main title for the entire result, covering the question, process and answer sections.")
	@FieldTag
	public String main_title;

	@ApiNameAnnotation("Information about the user's question, including the original phrasing and any normalized interpretation.")
	@FieldTag
	public UserQuestion question;

	@ApiNameAnnotation("Explanation of how the assistant arrived at the answer, including references to the dataset_id's of the executed queries.")
	@FieldTag
	public ProcessDescription process;

	@ApiNameAnnotation("The structured answer to the question, as a set of blocks (markdown or data-driven) bound to query result datasets. Avoid using `answer` to describe how the question was interpreted or the process; use `question` and `process` sections for those instead.")
	@FieldTag
	public Answer answer;

	@Deprecated
	public String toMarkdown() {
		int[] exceptionalFlags = FlagSource.current();
		final StringWriter sw = new StringWriter();
		// The report builds up in memory through this PrintWriter, and the whole StringWriter
		// buffer is returned at the end.
		final PrintWriter out = new PrintWriter( sw );

		{
			out.println( com.quarelia.AnalysisResult.stringTable[4] + this.main_title + com.quarelia.AnalysisResult.stringTable[6] );
			out.println();
		}

		// Both question texts are optional. Each is written only when it is non-null, escaped by
		// TextUtil.escape with a table string and true as its extra arguments.
		if (this.question.original_text!=null) {
			out.println( com.quarelia.AnalysisResult.stringTable[13] + TextUtil.escape( this.question.original_text, com.quarelia.AnalysisResult.stringTable[1], true ) );
			out.println();
		}
		if (this.question.interpretation!=null) {
			out.println( com.quarelia.AnalysisResult.stringTable[14] + TextUtil.escape( this.question.interpretation, com.quarelia.AnalysisResult.stringTable[3], true ) );
			out.println();
		}
		{
			out.println( com.quarelia.AnalysisResult.stringTable[9] );
			out.println();
			for (ProcessStep f : this.process.steps) {
				out.println( com.quarelia.AnalysisResult.stringTable[11] + f.title );
				out.println( com.quarelia.AnalysisResult.stringTable[2] + f.intent );
				// The step's dataset ids are written as JSON by the shared plain JsonBinder,
				// between two table strings.
				out.println( com.quarelia.AnalysisResult.stringTable[10] + JsonBinder.plainInstance.toJson( f.dataset_ids ) + com.quarelia.AnalysisResult.stringTable[5] );
				out.println( com.quarelia.AnalysisResult.stringTable[7] + f.findings );
				if (exceptionalFlags==null) break;
			}
		}

		{
			out.println( com.quarelia.AnalysisResult.stringTable[15] );
			out.println();
			{
				Answer ans = this.answer;
				out.println( com.quarelia.AnalysisResult.stringTable[8] + ans.headline );
				out.println();
				for (ChartBlock block : ans.blocks) {
					blockOutput: {
						// A markdown block whose markdown is null writes nothing, because the
						// labelled break skips the rest of the block. Other block types are
						// written as JSON from toJson(block, false), between two table strings.
						if (block.type==BlockType.MARKDOWN) {
							if (block.markdown==null) break blockOutput;
							out.println( block.markdown );
							out.println();
							if (exceptionalFlags!=null) break blockOutput;
						}
						out.println( com.quarelia.AnalysisResult.stringTable[0] + JsonBinder.plainInstance.toJson( block, false ) + com.quarelia.AnalysisResult.stringTable[12] );
						out.println();
					}
					if (exceptionalFlags==null) break;
				}
			}
		}

		return sw.toString();
	}

	@MethodAnnotation
	@Override
	public boolean equalsNested(final Bean obj, final NullResultPolicy filterForNested) {
		if (!super.equalsNested(obj, filterForNested)) return false;

		final AnalysisResult that = (AnalysisResult)obj;

		// A field counts as equal when both references are the same, including both null, or when
		// both are non-null and equal. A null on only one side makes the beans unequal. Nested
		// beans are compared by BeanUtils3.deepEquals, which is given the null-result policy.
		if (this.main_title!=that.main_title && (this.main_title==null || that.main_title==null || !this.main_title.equals(that.main_title))) return false;
		if (this.question!=that.question && (this.question==null || that.question==null || !BeanUtils3.deepEquals( this.question, that.question, filterForNested ))) return false;
		if (this.process!=that.process && (this.process==null || that.process==null || !BeanUtils3.deepEquals( this.process, that.process, filterForNested ))) return false;
		if (this.answer!=that.answer && (this.answer==null || that.answer==null || !BeanUtils3.deepEquals( this.answer, that.answer, filterForNested ))) return false;

		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equalsBean(final Bean obj) {
		if (!super.equalsBean(obj)) return false;

		final AnalysisResult that = (AnalysisResult)obj;

		if (this.main_title!=that.main_title && (this.main_title==null || that.main_title==null || !this.main_title.equals(that.main_title))) return false;
		// Unlike equalsNested, nested beans here are compared through their own equalsBean, and no
		// policy is passed.
		if (this.question!=that.question && (this.question==null || that.question==null || !this.question.equalsBean(that.question))) return false;
		if (this.process!=that.process && (this.process==null || that.process==null || !this.process.equalsBean(that.process))) return false;
		if (this.answer!=that.answer && (this.answer==null || that.answer==null || !this.answer.equalsBean(that.answer))) return false;

		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		int result = super.hashCode();

		// The fields are folded in with multiplier 31, and a null field adds 0. For example, if
		// super.hashCode() returns 1 and all four fields are null, the result is 31^4 = 923521.
		result = 31 * result + (this.main_title==null?0:this.main_title.hashCode());
		result = 31 * result + (this.question==null?0:this.question.hashCode());
		result = 31 * result + (this.process==null?0:this.process.hashCode());
		result = 31 * result + (this.answer==null?0:this.answer.hashCode());

		return result;
	}

	public AnalysisResult(final AnalysisResult copyFrom, final ArgumentHolder marker) {
		// The marker argument is never read; null is passed to the superclass and to each nested
		// copy constructor.
		super( copyFrom, null);

		this.main_title = copyFrom.main_title;
		// The title string is shared, while each non-null nested bean is replaced by a new
		// instance from its own copy constructor.
		this.question = copyFrom.question==null?null:new UserQuestion(copyFrom.question, null);
		this.process = copyFrom.process==null?null:new ProcessDescription(copyFrom.process, null);
		this.answer = copyFrom.answer==null?null:new Answer(copyFrom.answer, null);
	}

	/**
	 * All four fields start null. toMarkdown reads question, process and answer without checking
	 * for null, so they must be set before it is called.
	 */
	public AnalysisResult() {}

	@MethodAnnotation
	protected void copyFields(final AnalysisResult copyFrom) {
		// This does the same field copying as the copy constructor, but onto an existing instance:
		// the superclass copies its own fields first, and then all four fields here are
		// overwritten.
		super.copyFields( copyFrom);

		this.main_title = copyFrom.main_title;
		this.question = copyFrom.question==null?null:new UserQuestion(copyFrom.question, null);
		this.process = copyFrom.process==null?null:new ProcessDescription(copyFrom.process, null);
		this.answer = copyFrom.answer==null?null:new Answer(copyFrom.answer, null);
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new AnalysisResult(this, null);
	}

	/**
	 * This table holds the literal text that toMarkdown writes around each value. It is filled
	 * once by the static initializer below.
	 */
	private static final String[] stringTable;

	// Decodes the class's string table
	static {
		String[] table = new String[16];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\u001d';
		int pos = -1;
		int key = 57;
		boolean lastPart = false;
		// The loop walks the data string in segments. The first segment's length is partLength,
		// and each later length is read from the char just after the previous segment. Each char
		// is XORed with key XOR a mask chosen by its position modulo 7.
		if (data.length() > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 34;
						break;
					case 1:
						mask = 40;
						break;
					case 2:
						mask = 53;
						break;
					case 3:
						mask = 52;
						break;
					case 4:
						mask = 96;
						break;
					case 5:
						mask = 105;
						break;
					default:
						mask = 73;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			// Once the first data string is used up, the loop switches exactly once to a second
			// data string with its own first length and key; lastPart makes it stop after that.
			data = "";
			dataLength = data.length();
			partLength = '\u0013';
			pos = -1;
			key = 61;
			lastPart = true;
		}
		stringTable = table;
	}
}
