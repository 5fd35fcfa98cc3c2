package com.quarelia.datamodel;

import com.quarelia.util.Errors;
import com.quarelia.util.ContextException;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

final class QuestionImporter {
	
	private final DecisionOptions importConfig;
	private final DecisionQuestionInputOptions columns;
	private final ArrayList<DecisionQuestionOptions> questions = new ArrayList<>();
	private final Set<String> outputFieldNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
	private int totalTextLength;

	QuestionImporter(DecisionOptions importConfig) {
		this.importConfig = importConfig;
		this.columns = importConfig.questionInput;
	}

	void loadQuestions(DataTable rowSet) throws ContextException {
		int qRow = rowSet.findRow(columns.questionField, true).columnIndex;
		int typeRow = rowSet.findRow(columns.answerTypeField, true).columnIndex;
		int outRow = rowSet.findRow(columns.outputNameField, true).columnIndex;
		int cRow = findColumnIndex(rowSet, columns.choicesField);
		int sRow = findColumnIndex(rowSet, columns.scoreLevelsField);

		for (int c = 0; c < rowSet.getColumnCount(); c++) {
			Errors.checkCancelled();
			int qIdx = questions.size() + 1;
			try {
				if (qIdx > MAX_QUESTIONS) {
					throw new ContextException(Messages.format(strings[9], MAX_QUESTIONS));
					}
				DecisionQuestionOptions q = new DecisionQuestionOptions();
				q.question = readCellText(rowSet, qRow, c);
				q.answerType = parseAnswerType(readCellText(rowSet, typeRow, c));
				q.outputOptions.outputFieldName = readCellText(rowSet, outRow, c);
				q.includeSelectedChoiceProbability = columns.includeSelectedChoiceProbability;
				q.outputOptions.includeAllProbabilities = columns.includeAllProbabilities;
				switch (q.answerType) {
					case CHOICE:
						for (String choice : parseCsvLine(readCellText(rowSet, cRow, c))) {
							q.choices.add(new DecisionChoiceOptions(choice));
							}
						break;
					case SCORE:
						for (String lvl : parseCsvLine(readCellText(rowSet, sRow, c))) {
							q.scoreLevels.add(new ScoreLevel(lvl));
							}
						break;
					case YES_NO:
						break;
					default:
						throw new IllegalArgumentException();
					}
				QuestionnaireValidator.validateQuestion(importConfig, q);
				if (!outputFieldNames.add(q.outputOptions.outputFieldName)) {
					throw new ContextException(Messages.get(strings[14]));
					}
				questions.add(q);
				}
			catch (ContextException ex) {
				throw new ContextException(Messages.format(strings[15], qIdx, ex.getMessage()));
				}
			}
		}

	ArrayList<DecisionQuestionOptions> getQuestions() throws ContextException {
        if (questions.isEmpty()) {
            throw new ContextException(Messages.get(strings[13]));
            }
		return questions;
		}

	private static int findColumnIndex(DataTable rowSet, String name) throws ContextException {
		if (name == null || name.isBlank()) {
			return -1;
			}
		return rowSet.findRow(name, true).columnIndex;
		}

	private String readCellText(DataTable rowSet, int row, int col) throws ContextException {
		if (row < 0) {
            throw new ContextException(Messages.get(strings[5]));
            }
		Object val = rowSet.getCell(row, col);
		if (val == null) {
			return "";
			}
		if (!(val instanceof String)) {
            throw new ContextException(Messages.format(strings[2], rowSet.getRow(row).getName()));
            }
		String text = (String) val;
		if (text.length() > MAX_TEXT_LENGTH - totalTextLength) {
			throw new ContextException(Messages.format(strings[7], MAX_TEXT_LENGTH));
			}
		totalTextLength += text.length();
		return text.trim();
		}

	static AnswerType parseAnswerType(String text) throws ContextException {
		String key = text.trim().toLowerCase(Locales.ROOT);
		if (key.equals(strings[11])) {
			return AnswerType.CHOICE;
			}
		if (key.equals(strings[4])) {
			return AnswerType.SCORE;
			}
		if (key.equals(strings[0]) || key.equals(strings[3]) || key.equals(strings[1]) || key.equals(strings[12])) {
			return AnswerType.YES_NO;
			}
		throw new ContextException(Messages.get(strings[6]));
		}

	static ArrayList<String> parseCsvLine(String line) throws ContextException {
		ArrayList<String> parts = new ArrayList<>();
		int pos = 0;
		while (true) {
			while (pos < line.length() && Character.isWhitespace(line.charAt(pos))) {
                pos++;
                }
			StringBuilder token = new StringBuilder();
			if (pos < line.length() && line.charAt(pos) == '"') {
				pos++;
				boolean closed = false;
				while (pos < line.length()) {
					char c = line.charAt(pos++);
					if (c == '"') {
						// A doubled quote inside a quoted value stands for one quote
						if (pos < line.length() && line.charAt(pos) == '"') {
							token.append('"');
							pos++;
							} else {
							closed = true;
							break;
							}
						} else {
						token.append(c);
						}
					}
				if (!closed) {
                    throw createParseError();
                    }
				while (pos < line.length() && Character.isWhitespace(line.charAt(pos))) {
                    pos++;
                    }
				if (pos < line.length() && line.charAt(pos) != ',') {
                    throw createParseError();
                    }
				} else {
				while (pos < line.length() && line.charAt(pos) != ',') {
					char c = line.charAt(pos++);
					if (c == '"' || c == '\r' || c == '\n') {
                        throw createParseError();
                        }
					token.append(c);
					}
				}
			String value = token.toString().trim();
			if (value.isEmpty()) {
                throw createParseError();
                }
			parts.add(value);
			if (parts.size() > 255) {
				throw new ContextException(Messages.get(strings[10]));
				}
			if (pos == line.length()) {
                break;
                }
			pos++;
			}
		return parts;
		}

	private static ContextException createParseError() {
		return new ContextException(Messages.get(strings[8]));
		}
	static final int MAX_TEXT_LENGTH = 1000000;
	static final int MAX_QUESTIONS = 100;
	private static final String[] strings;
	// Decodes the packed string table: each entry is prefixed by its length and XOR-masked per position
	static {
String[] table = new String[16];
int count = 0;
String packed = "";
int packedLength = "".length();
int chunkLength = '\u0006';
int key = 49;
int pos = -1;
boolean secondPart = false;
if (packed.length() > 0) while (true) {
	pos++;
	char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
	int i = 0;
	do {
		int mask;
		switch (i % 7) {
			case 0:
				mask = 22;
				break;
			case 1:
				mask = 93;
				break;
			case 2:
				mask = 19;
				break;
			case 3:
				mask = 17;
				break;
			case 4:
				mask = 35;
				break;
			case 5:
				mask = 22;
				break;
			default:
				mask = 56;
				break;
			}
		chars[i] ^= key ^ mask;
		} while (++i < chars.length);
	table[count++] = new String(chars).intern();
	pos += chunkLength;
	if (pos < packedLength) {
		chunkLength = packed.charAt(pos);
		continue;
		}
	if (secondPart) {
		break;
		}
	secondPart = true;
	packed = "";
	packedLength = "".length();
	chunkLength = '4';
	pos = -1;
	key = 58;
	}
strings = table;}
}
