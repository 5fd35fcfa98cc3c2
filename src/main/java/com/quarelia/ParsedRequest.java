package com.quarelia;

import java.util.ArrayList;
import java.util.List;

class ParsedRequest {

	public static int fieldCount;
	public static int minVersion;

	public String title;
	public TreeNode2 node;
	public String kind;
	public String summary;

	public String url;

	public String version;
	public String locale;

	private static final String[] messages;

	// decodes the class's string table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\u000b';
		int offset = -1;
		if (packedLength > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int index = 0;
			// a segment of at most one char is decoded before the length check
			boolean decodeFirst = chars.length <= 1;
			while (decodeFirst || index < chars.length) {
				decodeFirst = false;
				int mask;
				switch (index % 7) {
				case 0:
					mask = 89;
					break;
				case 1:
					mask = 59;
					break;
				case 2:
					mask = 82;
					break;
				case 3:
					mask = 115;
					break;
				case 4:
					mask = 42;
					break;
				case 5:
					mask = 6;
					break;
				default:
					mask = 23;
					break;
				}
				chars[index] = (char) (chars[index] ^ (1 ^ mask));
				index++;
			}
			decoded[count++] = new String(chars).intern();
			offset += segmentLength;
			if (offset >= packedLength) {
				break;
			}
			segmentLength = packed.charAt(offset);
		}
		messages = decoded;
		fieldCount = 5;
		minVersion = 2;
	}

	/** The request of the node that the match was made of: parsed against the name that the match's terms carry. */
	public static ParsedRequest from(TreeNode2 node, ParseMatch match) {
		return parse(node, new ParseContext(node, match.text));
	}

	public static ParsedRequest parse(TreeNode2 node, ParseContext parseContext) {
		ParsedRequest pr = new ParsedRequest();

		List<TreeNode2> fields = new ArrayList();
		boolean isDebugMode = DebugConfig.isDebugMode();

		NodeUtils.collectLeaves(parseContext.root, fields);
		if (fields.size() != ParsedRequest.fieldCount) {
			return null;
		}
		pr.title = StringUtil2.orDefault(NodeUtils.strip(fields.get(0).getComponent()), "");
		pr.node = fields.get(1);
		pr.kind = StringUtil2.orDefault(NodeUtils.strip(fields.get(2).getComponent()), "");
		TreeNode2 kindexpr = fields.get(3);
		pr.summary = StringUtil2.orDefault(NodeUtils.strip(fields.get(4).getComponent()), "");
		if (!(kindexpr instanceof CalculatedField)) {
			if ((kindexpr instanceof ExpressionNode) && (kindexpr.getChildCount() >= ParsedRequest.minVersion)) {
				String name = ((ExpressionNode) kindexpr).getName();
				if (ParsedRequest.messages[0].equals(name)) {
					if (!parseVariantA(pr, parseContext, kindexpr)) {
						return null;
					}
				} else if (ParsedRequest.messages[1].equals(name)) {
					if (!parseVariantB(pr, parseContext, kindexpr)) {
						return null;
					}
				} else {
					return null;
				}
				if (!isDebugMode) {
					return pr;
				}
				com.quarelia.bean.Bean.initStrings(new String[4]);
			}
			return null;
		}
		return pr;
	}

	private static boolean parseVariantA(ParsedRequest pr, ParseContext parseContext, TreeNode2 kindexpr) {
		if (!StringUtil2.orDefault(NodeUtils.strip(kindexpr.getChild(0).getComponent()), "")
				.equals(parseContext.expectedName)) {
			return false;
		}
		pr.url = StringUtil2.replaceOrDefault(
				StringUtil2.orDefault(NodeUtils.strip(kindexpr.getChild(1).getComponent()), ""), "", "");
		return true;
	}

	private static boolean parseVariantB(ParsedRequest pr, ParseContext parseContext, TreeNode2 kindexpr) {
		String locale;
		if (!StringUtil2.orDefault(NodeUtils.strip(kindexpr.getChild(0).getComponent()), "")
				.equals(parseContext.expectedName)) {
			return false;
		}
		pr.version = StringUtil2.orDefault(NodeUtils.strip(kindexpr.getChild(1).getComponent()), "");
		if (kindexpr.getChildCount() >= 3) {
			locale = StringUtil2.orDefault(NodeUtils.strip(kindexpr.getChild(2).getComponent()), "");
		} else {
			locale = null;
		}
		pr.locale = locale;
		return true;
	}
}
