/*
 * Runs a configured set of questions over one chunk of input through an AnswerProcessor and
 * returns the answers together with the processor's description. The options are converted once,
 * when the task is built. The processor and handler are built on the first read and then reused,
 * so read is synchronized and serialises both that setup and the message sink. When the options
 * ask for it, questions are first imported from the input's pages. release closes the handler only
 * if it was built.
 */
package com.quarelia.datamodel;

import java.util.function.Consumer;

import com.quarelia.Project;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

public class AnalysisTask extends AbstractReader<DecisionOptions> {

	/**
	 * Built once at class load and passed to Messages.get when questions are expected from the
	 * input but it has no first page.
	 */
	private static final String EMPTY_INPUT_MESSAGE = unmask("", 46);

	private final DecisionOptions config;
	private final boolean apiPreview;

	private RecordProcessor processor;
	private AnswerProcessor handler;

	public AnalysisTask(ExecutionContext2<DecisionOptions> context) {
		this(context, false);
	}

	/**
	 * The apiPreview flag is fixed for the task's lifetime and, in initialise, decides how the
	 * preview setting is derived.
	 */
	AnalysisTask(ExecutionContext2<DecisionOptions> context, boolean apiPreview) {
		super(context);
		this.config = BeanUtils3.convert(context.getOptions2());
		this.apiPreview = apiPreview;
	}

	// masked string, unmasked when the class is loaded
	private static String unmask(String masked, int key) {
		// Each char is XORed with the key combined with a value that depends on its position,
		// taken from maskAt, and the result is interned.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ (key ^ maskAt(i)));
		}
		return new String(chars).intern();
	}

	private static int maskAt(int i) {
		// The value repeats every seven positions, so position 8 uses the same value as position
		// 1.
		switch (i % 7) {
		case 0:
			return 36;
		case 1:
			return 55;
		case 2:
			return 36;
		case 3:
			return 22;
		case 4:
			return 3;
		case 5:
			return 57;
		default:
			return 10;
		}
	}

	private void initialise() throws Exception {
		// The key is fetched on every call, before the early return below.
		String openAiApiKey = ProviderModel.getApiKey();

		// A non-null handler means setup already finished, so later reads reuse the same processor
		// and handler.
		if (handler != null) {
			return;
		}
		// Validation runs before any input is read, so invalid options throw before pages are
		// consumed.
		QuestionnaireValidator.validate(config);
		Project project = null;
		// With no primary remote, the provider details are built from a null project.
		if (context.getPrimaryRemote() != null) {
			project = context.getPrimaryRemote().getProject();
		}
		ProviderModel details = ProviderModel.fromOptions(project, config);
		
		// The imported questions replace config.questions before the processor is created from
		// them.
		if(config.questionsFromInput) {
			QuestionImporter importer = new QuestionImporter(config);
			PageCursor fileReader = context.fields.createChunkSource(1, Grid.DEFAULT);
			if (fileReader.nextPage() != null) {
				while (fileReader.nextPage() != null) {
					importer.loadQuestions(fileReader.nextPage());
					fileReader.advance();
					// Once an API key is present, the loop stops after loading one page.
					if(openAiApiKey != null) {
						break;
					}
				}
				config.questions = importer.getQuestions();
			} else {
				throw new InputException(Messages.get(EMPTY_INPUT_MESSAGE));
			}
		}

		// This is true whenever the task is not in preview mode; in preview mode it follows the
		// advanced option.
		final boolean enableApiPreview = !apiPreview || config.jevOptions.advancedOptions.enableApiPreview;
		processor = ProcessorFactory.create(config.questions, config.sharedContext, config.jevOptions, apiPreview, details);
		handler = new AnswerProcessor(config, processor, enableApiPreview);
	}

	@Override
	protected synchronized ImportResult read(String datafile, Position2 position, 
			TaskNode pm) throws Exception {
		initialise();
		// Progress text from the processor is shown as the node's indeterminate status; with no
		// node, the sink is null.
		processor.setMessageSink(pm != null ? (Consumer<String>) pm::setIndeterminate : null);
		try {
			return ImportResult.wrapWithOptions(
					handler.process(
							context.fields.readChunk(0, position),
							position
							) ,
					DisplayValue.ofText(processor.getDescription()));
		} finally {
			// The sink is cleared even when processing throws, so a later read never writes to a
			// stale node.
			processor.setMessageSink(null);
		}
	}

	@Override
	public DisplayValue merge(DisplayValue r1, DisplayValue r2) {
		// The later value wins; r1 is discarded.
		return r2;
	}

	@Override
	protected void release() {
		// The handler is null if no read has finished setup.
		if (handler != null) {
			handler.close();
		}
	}
}
