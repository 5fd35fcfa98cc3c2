package com.quarelia;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.Segment;

import jsyntaxpane.Lexer;
import jsyntaxpane.Token;

class SplitLexer implements Lexer
{
	final Lexer normalLexer;
	final Lexer innerLexer;
	final Lexer tokenLexer;
	final Pattern[] startPatterns;
	final Pattern[] endPatterns;
	private String text;
	private List<Token> tokens;
	private int offset;
	private int matchIndex;
	private String matchText;

	SplitLexer(Lexer normalLexer, Lexer innerLexer, Lexer tokenLexer, String[] startMatchers, String[] endMatchers) {
		this(normalLexer, innerLexer, tokenLexer, compilePatterns(startMatchers), compilePatterns(endMatchers));
	}

	SplitLexer(Lexer normalLexer, Lexer innerLexer, Lexer tokenLexer, Pattern[] startPatterns, Pattern[] endPatterns) {
		super();
		this.normalLexer = normalLexer;
		this.innerLexer = innerLexer;
		this.tokenLexer = tokenLexer;
		this.startPatterns = startPatterns;
		this.endPatterns = endPatterns;
	}

	private static Pattern[] compilePatterns(String[] matchers) {
		Pattern[] patterns = new Pattern[matchers.length];
		int i=0;
		while(i<matchers.length) {
			patterns[i] = Pattern.compile(com.quarelia.util.PatternTranslator.translate(matchers[i]));
			i++;
		}
		return patterns;
	}

	@Override
	public void parse(Segment segment, int offset, List<Token> tokens) {
		// Remember state so don't have to pass as args.
		this.text = segment.toString();
		this.tokens = tokens;
		this.offset = offset;
		try {
			lexRemaining();
		} finally {
			// clear state
			this.text = null;
			this.matchIndex = 0;
			this.matchText = null;
		}
	}

	/**
	 * Finds the position and string of the earliest match from the given set of
	 * patterns and writes the results to the fields matchIndex and matchText.
	 *
	 * @return true if at least one match was found, false otherwise
	 */
	private boolean findEarliestMatch(Pattern[] patterns)
	{
		this.matchIndex = -1;
		for(Pattern pattern : patterns)
		{
			Matcher matcher = pattern.matcher(text);
			if(matcher.find())
			{
				int midx = matcher.start();
				int mlen = matcher.end() - matcher.start();
				if(matchIndex<0 || midx<matchIndex || (midx==matchIndex && mlen > matchText.length()))
  				{
					this.matchIndex = midx;
					this.matchText = matcher.group();
				}
			}
		}
		return this.matchIndex>=0;
	}

	private void lexRemaining()
	{
		boolean isInner = false;
		// see if starting or already in section
		if(findEarliestMatch(startPatterns))
		{
			// at least one start pattern found; remember it
			int startIndex = this.matchIndex;

			// see if there is an end pattern *before* the earliest start pattern
			if(findEarliestMatch(endPatterns) && (this.matchIndex < startIndex))
			{
				// section has already started (we're in the middle of it now)
				isInner = true;
			}
		}
		else
		{
			// no start pattern was found so presumably we're already inside a section.
			// see if there is an end pattern later in the text
			if(findEarliestMatch(endPatterns))
			{
				// we're in a section
				isInner = true;
			}
		}
		// loop through text until it's gone
		while(text.length()>0)
		{
			Lexer lexer = isInner ? innerLexer : normalLexer;
			if(findEarliestMatch(isInner ? endPatterns : startPatterns))
			{
				lexer.parse(new Segment(text.toCharArray(),0,matchIndex),this.offset, tokens);
				text = text.substring(matchIndex);
				offset +=matchIndex;
				Segment line = new Segment(text.toCharArray(),0,matchText.length());
				tokenLexer.parse(line,this.offset, tokens);
				text = text.substring(matchText.length());
				offset +=matchText.length();
			}
			else
			{
				// no more matches; flush remainder
				lexer.parse(new Segment(text.toCharArray(),0,text.length()),this.offset, tokens);
				return;
			}
			isInner = ! isInner;
		}
	}

}
