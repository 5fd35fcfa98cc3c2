package com.quarelia;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The formula tokenizer: splits a formula text into {@link Token2}s, and holds the token kinds
 * and the static helpers that write names, strings and whole formulas back as text.
 * <p>
 * A formula is made of numbers, "strings" (a quote inside is doubled), true/false/null, plain
 * names (functions and fields), [bracketed names] (a ] inside is doubled), ( ) and ",", the
 * operators + - &amp; * / ^ and the comparisons = &lt;&gt; &lt; &gt; &lt;= &gt;=, and between them
 * spaces, line breaks and comments (// to the end of the line, or /* ... *&#47;).
 * At each position the longest match of the kinds wins; on equal length the first kind listed.
 */
public class FormulaFormatter {

   // spaces and breaks
   public static final Option WHITESPACE = kind("formula.token.whitespace", 0, "[ \\t\\f\\u00a0]+");
   public static final Option NEWLINE = kind("formula.token.newline", 0, "\\r\\n|\\r|\\n");
   public static final Option COMMENT = kind("formula.token.comment", 0, "//[^\\r\\n]*|/\\*(?s:.*?)\\*/");
   /** Not read from a text: a node puts it among its suffixes as a mark. */
   public static final Option MARKER = new Option("formula.token.marker", 0, Option.LEVEL_NONE, new RegexSpec("(?!)"));

   // delimiters
   public static final Option OPEN_BRACKET = kind("formula.token.openBracket", 0, "\\(");
   public static final Option CLOSE_BRACKET = kind("formula.token.closeBracket", 0, "\\)");
   public static final Option COMMA = kind("formula.token.comma", 0, ",");

   // arithmetic: + and - also stand before an operand as its sign
   public static final Option PLUS = kind("formula.token.plus", Option.FLAG_THREE, "\\+");
   public static final Option MINUS = kind("formula.token.minus", Option.FLAG_THREE, "-");
   public static final Option MULTIPLY = kind("formula.token.multiply", Option.FLAG_THREE, "\\*");
   public static final Option DIVIDE = kind("formula.token.divide", Option.FLAG_THREE, "/");
   public static final Option POWER = kind("formula.token.power", Option.FLAG_THREE, "\\^");
   /** Joins two values as text; adds with the precedence of + and -. */
   public static final Option CONCAT = kind("formula.token.concat", 0, "&");

   // comparisons
   public static final Option EQUAL = kind("formula.token.equal", Option.FLAG_FOUR, "==?");
   public static final Option NOT_EQUAL = kind("formula.token.notEqual", Option.FLAG_FOUR, "<>|!=");
   public static final Option LESS = kind("formula.token.less", Option.FLAG_FOUR, "<");
   public static final Option GREATER = kind("formula.token.greater", Option.FLAG_FOUR, ">");
   public static final Option LESS_EQUAL = kind("formula.token.lessEqual", Option.FLAG_FOUR, "<=");
   public static final Option GREATER_EQUAL = kind("formula.token.greaterEqual", Option.FLAG_FOUR, ">=");

   // literals
   public static final Option NUMBER = kind("formula.token.number", Option.FLAG_ONE, "(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");
   public static final Option STRING = kind("formula.token.string", Option.FLAG_ONE, "\"([^\"]|\"\")*\"");
   public static final Option BOOLEAN = kind("formula.token.boolean", Option.FLAG_ONE, "(?i)(true|false)");
   /**
    * The words for true and false in the user's language. The parser compares them with its own
    * message; they are not read from a text here (the words come only from the message table).
    */
   public static final Option LOCALIZED_BOOLEAN = new Option("formula.token.localizedBoolean", Option.FLAG_ONE, Option.LEVEL_NONE, new RegexSpec("(?!)"));
   public static final Option NULL = kind("formula.token.null", Option.FLAG_ONE, "(?i)null");

   // names
   /** A plain name: a function (before "(") or a field. */
   public static final Option IDENTIFIER = kind("formula.token.identifier", Option.FLAG_TWO, "[\\p{L}_][\\p{L}\\p{N}_.]*");
   /** A name in square brackets, for names that are no plain name. */
   public static final Option FIELD_REFERENCE = kind("formula.token.fieldReference", Option.FLAG_TWO, "\\[([^\\]]|\\]\\])*\\]");

   // what no other kind reads: only taken where nothing else matches
   /** A string or bracketed name that is not closed before the end of the text. */
   public static final Option UNTERMINATED = kind("formula.token.unterminated", 0, "(?s)[\"\\[].*");
   /** A character that starts no token. */
   public static final Option INVALID = kind("formula.token.invalid", 0, "(?s).");

   /** The kinds read from a text, in the order that decides between matches of equal length. */
   private static final Option[] LEXED = {
      WHITESPACE, NEWLINE, COMMENT, OPEN_BRACKET, CLOSE_BRACKET, COMMA,
      NUMBER, STRING, BOOLEAN, NULL, IDENTIFIER, FIELD_REFERENCE,
      PLUS, MINUS, MULTIPLY, DIVIDE, POWER, CONCAT,
      EQUAL, NOT_EQUAL, LESS_EQUAL, GREATER_EQUAL, LESS, GREATER
   };

   private static final Option[] FALLBACK = { UNTERMINATED, INVALID };

   private static final Pattern PLAIN_NAME = Pattern.compile("[\\p{L}_][\\p{L}\\p{N}_.]*");

   private static Option kind(String label, int flag, String regex) {
      // the lookup searches from its position on: anchor the pattern there
      return new Option(label, flag, Option.LEVEL_NONE, new RegexSpec("^(?:" + regex + ")"));
   }

   public FormulaFormatter() {
   }

   /**
    * Splits a formula into tokens; their texts put together give the formula again.
    */
   public ArrayList<Token2> tokenize(String text) {
      ArrayList<Token2> tokens = new ArrayList<Token2>();
      int pos = 0;
      while (pos < text.length()) {
         Token2 token = read(LEXED, text, pos);
         if (token == null) {
            token = read(FALLBACK, text, pos);
         }
         tokens.add(token);
         pos += token.text.length();
      }
      return tokens;
   }

   /** The longest match at pos among the kinds; on equal length the first kind. */
   private static Token2 read(Option[] kinds, String text, int pos) {
      Option best = null;
      String bestText = null;
      for (Option kind : kinds) {
         String match = kind.resolve(text, pos, false);
         if (match != null && match.length() > 0 && (bestText == null || match.length() > bestText.length())) {
            best = kind;
            bestText = match;
         }
      }
      return best == null ? null : new Token2(best, bestText, pos);
   }

   /** The text of a string token: the quotes taken off, doubled quotes made single. */
   public static String unquote(String text) {
      if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
         text = text.substring(1, text.length() - 1);
      }
      return text.replace("\"\"", "\"");
   }

   /** The string as a string token: in quotes, quotes inside doubled. */
   public static String quote(String text) {
      return "\"" + text.replace("\"", "\"\"") + "\"";
   }

   /** The name of a bracketed name token: the brackets taken off, doubled ] made single. */
   public static String stripBrackets(String text) {
      if (text.length() >= 2 && text.startsWith("[") && text.endsWith("]")) {
         text = text.substring(1, text.length() - 1);
      }
      return text.replace("]]", "]");
   }

   /** The name as a bracketed name token. */
   public static String toFieldReference(String name) {
      return "[" + name.replace("]", "]]") + "]";
   }

   /**
    * Whether the name must be written in brackets to be read back as this name: it is no plain
    * name, or it is a word of the formula language. The evaluator is the one the name is bound to.
    */
   public static boolean needsQuoting(String name, AbstractEvaluator context) {
      return !PLAIN_NAME.matcher(name).matches() || BOOLEAN.matches(name) || NULL.matches(name);
   }

   /** The name as it is written in a formula: plain where it can be, else in brackets. */
   public static String escapeName(String name) {
      return needsQuoting(name, null) ? toFieldReference(name) : name;
   }

   /**
    * The formula written in one line with even spacing: one space after a comma and around the
    * operators between two operands, none elsewhere; comments are kept. Null for a text that
    * holds a token no formula has (an unclosed string or name, a stray character).
    */
   public static String format(String formula) {
      if (formula == null) {
         return null;
      }
      ArrayList<Token2> tokens = new FormulaFormatter().tokenize(formula);
      StringBuilder sb = new StringBuilder();
      Spaced previous = null;
      for (Token2 token : tokens) {
         if (token.type == UNTERMINATED || token.type == INVALID) {
            return null;
         }
         if (token.type == WHITESPACE || token.type == NEWLINE) {
            continue;
         }
         boolean binary = isOperator(token.type) && previous != null && endsOperand(previous.type);
         if (previous != null && (binary || previous.type == COMMA || token.type == COMMENT
               || (previous.binary && isOperator(previous.type)))) {
            sb.append(' ');
         }
         sb.append(token.text);
         previous = new Spaced(token, binary);
         if (token.type == COMMENT && token.text.startsWith("//")) {
            sb.append('\n');
            previous = null;
         }
      }
      return sb.toString().trim();
   }

   private static boolean isOperator(Option type) {
      return type.isArithmetic() || type.isComparison() || type == CONCAT;
   }

   private static boolean endsOperand(Option type) {
      return type.isLiteral() || type.isName() || type == CLOSE_BRACKET;
   }

   /** A written token and whether it stood between two operands. */
   private static final class Spaced {
      final Option type;
      final boolean binary;

      Spaced(Token2 token, boolean binary) {
         this.type = token.type;
         this.binary = binary;
      }
   }
}
