/*
 * Turns formula text into an expression tree. parse tokenizes the text and buildTree walks the
 * tokens once, switching between expecting an operand and expecting an operator, and stacks
 * operands and operators without ordering them. reduce then folds those stacks into binary nodes
 * in three precedence tiers. Bracketed groups and function-call arguments are handled by
 * recursion, and each bracketed run is reduced to a single wrapped operand. Once the tree exists,
 * attachOperands hands every run of tokens without a binding to a neighbouring node, and all
 * message keys and keywords come from the messages array filled when the class loads.
 */
package com.quarelia;

import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.TextEscaper;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FormulaParser extends FormulaFormatter {

   /**
    * Passed to every node this parser creates; it also supplies function lookup for error text and
    * decides which bare identifiers become expression nodes.
    */
   private final NameFilter2 profiler;

   public FormulaParser(NameFilter2 profiler) {
      this.profiler = profiler;
   }

   public TreeNode2 parse(String text) throws FormulaException {
      return buildExpression(tokenize(text));
   }

   /**
    * Parses the given tokens and returns an TreeNode2. Throws a (useful)
    * exception if there are any problems.
    *
    * @param tokenList the tokens to parse.
    * @return the parsed TreeNode2.
    * @throws FormulaException if there is a problem.
    */
   public TreeNode2 buildExpression(List/*<Token2>*/ tokenList) throws FormulaException {
      TreeNode2 result = buildTree(tokenList);
      // buildTree returns null only for an empty list; a list holding only whitespace, newline or
      // comment tokens instead fails the operand count check inside buildTree.
      if (result == null) {
         throw new FormulaException(Messages.get(messages[26]), null);
      }

      // Runs only after the whole tree is built, because it reads each token's binding to decide
      // which node receives the leftover tokens.
      attachOperands(tokenList);

      return result;
   }

   /** Builds the expression tree for a token list; returns null for an empty list.
    */
   private TreeNode2 buildTree(List/*<Token2>*/ tl) throws FormulaException {
      TreeNode2 result = null;

      if (tl.isEmpty()) {
         return result;
      }

      // Both stacks grow at the front, so the first element is the most recent item and the last
      // is the earliest; reduce relies on this orientation. Open brackets are pushed onto the
      // operator stack as markers.
      LinkedList/*<TreeNode2>*/ operands_inOrder = new LinkedList();
      LinkedList/*<Token2>*/ operators_inOrder = new LinkedList();
      // True while an operand must come next; each finished operand sets it false and each binary
      // operator sets it true again.
      boolean items_expected = true;
      // has_prefix allows one leading sign per operand, negation_token keeps that sign so nodes
      // and errors can point at it, and negate records whether the value is flipped.
      boolean has_prefix = false;
      boolean negate = false;
      Token2 negation_token = null;

      List/*<Token2>*/ pre_args = new ArrayList(); // skipped tokens
      List/*<Token2>*/ post_args = new ArrayList(); // skipped tokens after the current one

      for (int i = 0; i < tl.size(); i++) {
         Token2 tokenWrapper = (Token2)tl.get(i);

         if (tokenWrapper.type == WHITESPACE || tokenWrapper.type == NEWLINE || tokenWrapper.type == COMMENT) {
            pre_args.add(tokenWrapper);
            continue;
         }

         // find the next token that is not skipped
         post_args.clear();
         Token2 nextToken = null;
         int nextIndex;
         // Looks ahead past skipped tokens, so an identifier followed by whitespace and then a
         // bracket is still read as a function call.
         for (nextIndex = i + 1; nextIndex < tl.size(); nextIndex++) {
            Token2 following = (Token2)tl.get(nextIndex);
            if (following.type != WHITESPACE && following.type != NEWLINE && following.type != COMMENT) {
               nextToken = following;
               break;
            }
            post_args.add(following);
         }

         if (items_expected) {

            // An open bracket keeps the parser expecting an operand; a pending negating sign
            // before it is rejected rather than applied to the group.
            if (tokenWrapper.type == OPEN_BRACKET) {
               if (negate) {
                  throw new FormulaException(Messages.get(messages[27]), tokenWrapper);
               }
               operators_inOrder.addFirst(tokenWrapper);
               continue;
            }


            // Only the first sign before an operand is taken by this branch; the sign token is
            // kept whether or not it negates, so the node built next can carry it.
            if (!has_prefix && (tokenWrapper.type == PLUS || tokenWrapper.type == MINUS)) {
               has_prefix = true;
               negation_token = tokenWrapper;
               if (tokenWrapper.text.equals("")) {
                  negate = true;
               }
               continue;
            }

            if(tokenWrapper.type.isLiteral()){
               Object item = null;

               // Strings and both boolean forms cannot take a negating sign, and each case reports
               // the sign token as the error position.
               if( tokenWrapper.type == STRING){
                  item = unquote(tokenWrapper.text);

                  if(negate){
                     throw new FormulaException(Messages.get(messages[22]), negation_token);
                  }
               }
               else if( tokenWrapper.type == BOOLEAN ){
                  // The plain boolean form is compared, ignoring case, against a fixed keyword,
                  // while the localized form below is compared against a message looked up at
                  // parse time.
                  item = tokenWrapper.text.equalsIgnoreCase(messages[5]) ? Boolean.TRUE : Boolean.FALSE;

                  if(negate){
                     throw new FormulaException(Messages.get(messages[23]), negation_token);
                  }
               }
               else if (tokenWrapper.type == LOCALIZED_BOOLEAN) {
                  item = tokenWrapper.text.equalsIgnoreCase(Messages.get(messages[20])) ? Boolean.TRUE : Boolean.FALSE;

                  if (negate) {
                     throw new FormulaException(Messages.get(messages[12]), negation_token);
                  }
               } else if (tokenWrapper.type == NULL) {
                  item = null;
               } else {
                  // Any other literal type is read as a number. Text that Double.parseDouble
                  // rejects is reported with its escaped text, and a negating prefix flips the
                  // value after parsing, so the sign is never part of the parsed text.
                  double value = 0;
                  try {
                     value = Double.parseDouble(tokenWrapper.text);
                  } catch (NumberFormatException e) {
                     throw new FormulaException(Messages.format(messages[3],new Object[]{TextEscaper.escape(tokenWrapper.text, false)}), tokenWrapper);
                  }
                  if (negate) {
                     value = -value;
                  }
                  item = new Double(value);
               }

               // After any operand the prefix state is cleared and an operator is expected; every
               // operand branch below repeats this reset.
               pushOperand(operands_inOrder, new LiteralNode(profiler, item, negation_token, tokenWrapper), tl);
               negate = false;
               items_expected = false;
               has_prefix = false;
               negation_token = null;
               continue;
            }

            // An identifier directly followed by an open bracket is a function call, and its
            // arguments are collected here rather than through the operator stack.
            if (tokenWrapper.type == IDENTIFIER && nextToken != null && nextToken.type == OPEN_BRACKET) {
               ExpressionNode newCalcFunction = new ExpressionNode(profiler, tokenWrapper.text, negate, negation_token, tokenWrapper, nextToken, null);
               Function2 function = profiler.lookup(tokenWrapper.text);

               // The depth counter starts at 1 for the call's own bracket, with k on that bracket
               // and the first argument starting just after it. The loop ends with k on the
               // matching close bracket, because the depth is tested before each step.
               int num_open_parens = 1;
               int k = nextIndex;
               int next_arg_content_begin = k + 1;
               Token2 closingParen = null;
               // For f(a, g(b, c)) the comma inside g is seen at depth 2 and ignored, so f gets
               // two children: a and the call to g.
               while (num_open_parens != 0) {
                  k++;
                  // Running past the end means the call's bracket is never closed. The error spans
                  // from the open bracket to the last token and adds the function's syntax and
                  // description when lookup found it.
                  if (k >= tl.size()) {
                     String msg = Messages.format(messages[10],new Object[]{tokenWrapper.text.toUpperCase(Locales.getLocale())});
                     if (function != null) {
                        msg = msg + "\n" + Messages.get(messages[24]) + messages[6] + function.getSyntax(false) + "\n" + function.getDescription(profiler.cached);
                     }
                     throw new FormulaException(msg, nextToken, (Token2)tl.get(tl.size() - 1));
                  }

                  Token2 subTokenWrapper = (Token2)tl.get(k);
                  if (subTokenWrapper.type == CLOSE_BRACKET) {
                     if (--num_open_parens == 0) {
                        closingParen = subTokenWrapper;
                     }
                  } else if (subTokenWrapper.type == OPEN_BRACKET) {
                     num_open_parens++;
                  } else if (subTokenWrapper.type == COMMA && num_open_parens == 1) {
                     // Each argument is a sub-list parsed recursively, so it may hold any
                     // expression, including nested calls. An empty argument before a comma, as in
                     // f(, a), is an error.
                     TreeNode2 nextArg = buildTree(tl.subList(next_arg_content_begin, k));

                     if (nextArg == null) {
                        String msg = Messages.format(messages[4],new Object[]{tokenWrapper.text.toUpperCase(Locales.getLocale())});
                        if (function != null) {
                           msg = msg + "\n" + Messages.get(messages[16]) + messages[19] + function.getSyntax(false) + "\n" + function.getDescription(profiler.cached);
                        }
                        throw new FormulaException(msg, tokenWrapper, subTokenWrapper);
                     }

                     newCalcFunction.addChild(nextArg);
                     next_arg_content_begin = k + 1;
                  }
               }

               // An empty final argument is allowed only when no comma came before it, so f()
               // yields a call with no children while f(a,) throws.
               TreeNode2 lastArg = buildTree(tl.subList(next_arg_content_begin, k));
               if (lastArg == null && newCalcFunction.getChildCount() > 0) {
                  String msg = Messages.format(messages[21],new Object[]{tokenWrapper.text.toUpperCase(Locales.getLocale())});
                  if (function != null) {
                     msg = msg + "\n" + Messages.get(messages[16]) + messages[19] + function.getSyntax(false) + "\n" + function.getDescription(profiler.cached);
                  }
                  throw new FormulaException(msg, tokenWrapper, closingParen);
               }
               if (lastArg != null) {
                  newCalcFunction.addChild(lastArg);
               }

               newCalcFunction.setEpilogue(closingParen);

               pushOperand(operands_inOrder, newCalcFunction, tl);
               // Moves the outer loop to the closing bracket; the loop's increment then resumes
               // after the call.
               i = k;

               negate = false;
               items_expected = false;
               has_prefix = false;
               negation_token = null;
               continue;
            }

            // A bare identifier becomes a bracketless expression node ahead of the generic name
            // case when the profiler is active, matches it at position 0 and does not report it
            // through containsName.
            if (profiler.active && tokenWrapper.type == IDENTIFIER && profiler.matchesWithin(tokenWrapper.text, 0) && profiler.containsName(tokenWrapper.text) == false) {
               pushOperand(operands_inOrder, new ExpressionNode(profiler, tokenWrapper.text, negate, negation_token, tokenWrapper, null, null), tl);
               negate = false;
               items_expected = false;
               has_prefix = false;
               negation_token = null;
               continue;
            }

            if (tokenWrapper.type.isName()) {
               String name = tokenWrapper.text;
               // Field references have their brackets stripped before becoming a field node; other
               // name types keep their text unchanged.
               if (tokenWrapper.type == FIELD_REFERENCE) {
                  name = stripBrackets(name);
               }
               pushOperand(operands_inOrder, new CalculatedField(profiler, name, negate, negation_token, tokenWrapper), tl);

               negate = false;
               items_expected = false;
               has_prefix = false;
               negation_token = null;
               continue;
            }

            // No branch above accepted the token as an operand, so it is reported with its escaped
            // text plus an optional hint.
            String hint = "";
            if (tokenWrapper.text.startsWith("")) {
               hint = messages[15] + Messages.get(messages[2]);
            } else if (tokenWrapper.text.startsWith("")) {
               hint = messages[11] + Messages.get(messages[7]);
            } else if (tokenWrapper.text.startsWith("")) {
               hint = messages[11] + Messages.get(messages[9]);
            }
            throw new FormulaException(Messages.format(messages[0],new Object[]{TextEscaper.escape(tokenWrapper.text, false)}) + hint, tokenWrapper);

         } else {// not expecting more items

            if (tokenWrapper.type == CLOSE_BRACKET) {
               LinkedList/*<TreeNode2>*/ subOperands_inOrder = new LinkedList();
               LinkedList/*<Token2>*/ subOperators_inOrder = new LinkedList();

               // Pops operators and operands from the most recent end until the matching open
               // bracket; the sub-lists keep the main stacks' orientation so reduce can fold them.
               // For (a + b), b and + move first, then a when the bracket is found, and reduce
               // builds a + b. A close bracket with no open bracket left is an error.
               while (true) {
                  if(operators_inOrder.isEmpty() == true)
                     throw new FormulaException(Messages.get(messages[8]), tokenWrapper);
                  Token2 subTokenWrapper = (Token2) operators_inOrder.removeFirst();
                  if (subTokenWrapper.type == OPEN_BRACKET) {
                     // Reduce everything back to the matching open parenthesis
                     // into one sub-expression and push it as a single operand.
                     subOperands_inOrder.addLast(operands_inOrder.removeFirst());
                     TreeNode2 subExpression = reduce(subOperands_inOrder, subOperators_inOrder);
                     operands_inOrder.addFirst(new WrappedNode(profiler, subExpression, subTokenWrapper, tokenWrapper));
                     break;
                  }

                  subOperands_inOrder.addLast(operands_inOrder.removeFirst());
                  subOperators_inOrder.addLast(subTokenWrapper);
               }
               // The wrapped group counts as a finished operand, so an operator must follow it.
               items_expected = false;
               continue;
            } else if (tokenWrapper.type == UNTERMINATED) {
               throw new FormulaException(Messages.get(messages[1]), tokenWrapper);
            } else if (tokenWrapper.type == INVALID) {
               throw new FormulaException(Messages.get(messages[13]), tokenWrapper);
            } else if (tokenWrapper.type == CONCAT || tokenWrapper.type.isArithmetic() || tokenWrapper.type.isComparison()) {
               items_expected = true;
               operators_inOrder.addFirst(tokenWrapper);
               continue;
            } else {
               throw new FormulaException(Messages.format(messages[18],new Object[]{TextEscaper.escape(tokenWrapper.text, false)}), tokenWrapper);
            }
         }
      }

      // sanity check
      if (operands_inOrder.size() != operators_inOrder.size() + 1) {
         throw new FormulaException(Messages.get(messages[25]), (Token2)tl.get(0),(Token2)tl.get(tl.size()-1));
      }

      result = reduce(operands_inOrder, operators_inOrder);

      return result;
   }

   /**
    * Adds at the front to keep the most-recent-first order shared by the operand stack.
    */
   private void pushOperand(LinkedList/*<TreeNode2>*/ operands, TreeNode2 argument, List/*<Token2>*/ tl) throws FormulaException {
      operands.addFirst(argument);
   }

   /**
    * Folds the stacks in three passes, each starting from the earliest item: powers, then multiply
    * and divide, then plus, minus, concatenation and comparisons. Each pass builds nodes for its
    * own operators and moves the others, with their left operands, to the other pair of lists.
    * Each new node becomes the left operand of the next operator, so operators of one tier group
    * to the left: a - b - c becomes (a - b) - c.
    */
   private static TreeNode2 reduce(LinkedList/*<TreeNode2>*/ operands_inOrder,
                                 LinkedList/*<Token2>*/ operators_inOrder) throws FormulaException {
      // Now reduce the operands and the operators in the correct order.

      LinkedList/*<TreeNode2>*/ operands_byPrecedence = new LinkedList();
      LinkedList/*<Token2>*/ operators_byPrecedence = new LinkedList();

      // PRECEDENCE: Power.
      while (operators_inOrder.isEmpty() == false) {
         Token2 operatorWrapper = (Token2) operators_inOrder.removeLast();
         TreeNode2 lhs = (TreeNode2) operands_inOrder.removeLast();
         TreeNode2 rhs = (TreeNode2) operands_inOrder.removeLast();

         // The power node replaces both operands and is put back as the next left operand, so 2 ^
         // 3 ^ 2 is grouped as (2 ^ 3) ^ 2.
         if (operatorWrapper.type == POWER) {
            operands_inOrder.addLast(new PowerOperator(lhs, operatorWrapper, rhs));
         } else {
            // Not a power: rhs goes back as the next left operand, while this operator and its lhs
            // move on to the next tier.
            operands_inOrder.addLast(rhs);
            operators_byPrecedence.addFirst(operatorWrapper);
            operands_byPrecedence.addFirst(lhs);
         }
      }
      // The one remaining operand is the rightmost; adding it at the front restores
      // most-recent-first order. For a + b ^ c this pass leaves + and a, with the power of b and c
      // as the last operand.
      operands_byPrecedence.addFirst(operands_inOrder.removeFirst());

      // PRECEDENCE: Times or Divide.
      while (operators_byPrecedence.isEmpty() == false) {
         Token2 operatorWrapper = (Token2) operators_byPrecedence.removeLast();
         TreeNode2 lhs = (TreeNode2) operands_byPrecedence.removeLast();
         TreeNode2 rhs = (TreeNode2) operands_byPrecedence.removeLast();

         if (operatorWrapper.type == MULTIPLY) {
            operands_byPrecedence.addLast(new MultiplicationNode(lhs, operatorWrapper, rhs));

         } else if (operatorWrapper.type == DIVIDE) {
            operands_byPrecedence.addLast(new DivisionNode(lhs, operatorWrapper, rhs));

         } else {
            operands_byPrecedence.addLast(rhs);
            operators_inOrder.addFirst(operatorWrapper);
            operands_inOrder.addFirst(lhs);
         }
      }
      // Same hand-over as after the power pass, now moving back into the original lists.
      operands_inOrder.addFirst(operands_byPrecedence.removeFirst());

      // PRECEDENCE: Plus, Minus and comparisons.
      while (operators_inOrder.isEmpty() == false) {
         Token2 operatorWrapper = (Token2) operators_inOrder.removeLast();
         TreeNode2 lhs = (TreeNode2) operands_inOrder.removeLast();
         TreeNode2 rhs = (TreeNode2) operands_inOrder.removeLast();

         // Plus and concatenation are built as the same node type, with the operator token telling
         // them apart.
         if (operatorWrapper.type == PLUS
                    || operatorWrapper.type == CONCAT) {
            operands_inOrder.addLast(new ReportNode(lhs, operatorWrapper, rhs));

         } else if (operatorWrapper.type == MINUS) {
            operands_inOrder.addLast(new DashedSegment(lhs, operatorWrapper, rhs));

         } else if( operatorWrapper.type.isComparison()){
            operands_inOrder.addLast(new TypeSignatureWriter(lhs, operatorWrapper, rhs));
         }
         else {
            // An operator that reaches this tier without a node type of its own is reported here.
            throw new FormulaException(
               Messages.format(messages[14],new Object[]{TextEscaper.escape(operatorWrapper.toString(), false)}),
               operatorWrapper);
         }
      }

      // A single operand remains and is the root of the tree.
      return (TreeNode2) operands_inOrder.removeFirst();
   }

   /**
    * Walks the token list once, finds each maximal run of tokens with no binding, and hands the
    * whole run to the node bound to a neighbouring token. Because each run is maximal, any
    * neighbour just outside it is bound.
    */
   private void attachOperands(List/*<Token2>*/ tl) {
      // attach the prefixes and suffixes
      for (int i = 0; i < tl.size(); i++) {
         Token2 tokenWrapper = (Token2)tl.get(i);
         if (tokenWrapper.binding != null) {
            continue;
         }

         // find the run of unbound tokens
         int left = i;
         int right = i;

         for (int j = i + 1; j < tl.size(); j++) {
            tokenWrapper = (Token2)tl.get(j);
            if (tokenWrapper.binding != null) {
               break;
            }

            right = j;
         }

         Token2 left_wrapper = null;
         Token2 right_wrapper = null;

         if (left > 0) {
            left_wrapper = (Token2)tl.get(left - 1);
         }
         if (right < tl.size() - 1) {
            right_wrapper = (Token2)tl.get(right + 1);
         }

         TreeNode2 left_result = null;
         TreeNode2 right_result = null;

         if (left_wrapper != null) {
            left_result = left_wrapper.getBinding();
         }
         if (right_wrapper != null) {
            right_result = right_wrapper.getBinding();
         }


         // Preference order: a binary expression on the left, then one on the right, then other
         // node types on the left, then on the right. The neighbour token's type picks whether the
         // run becomes children, arguments, prefixes or suffixes.
         TreeNode2 attach_point = null;
         if (left_result instanceof AbstractBinaryExpression) {
            attach_point = left_result;
            ((AbstractBinaryExpression)attach_point).addRightItems(tl.subList(left, right + 1));
         } else if (right_result instanceof AbstractBinaryExpression) {
            attach_point = right_result;
            ((AbstractBinaryExpression)attach_point).addLeftItems(tl.subList(left, right + 1));
         } else if (left_result instanceof BinaryNode) {
            attach_point = left_result;

            if (left_wrapper.type == PLUS || left_wrapper.type == MINUS) {
               ((BinaryNode)attach_point).addChildren(tl.subList(left, right + 1));
            } else if (attach_point instanceof ExpressionNode && left_wrapper.type == IDENTIFIER) {
               ((ExpressionNode)attach_point).addPreArgs(tl.subList(left, right + 1));
            } else if (attach_point instanceof ExpressionNode && left_wrapper.type == OPEN_BRACKET) {
               ((ExpressionNode)attach_point).addPostArgs(tl.subList(left, right + 1));
            } else {
               attach_point.addSuffixes(tl.subList(left, right + 1));
            }
         } else if (right_result instanceof BinaryNode) {
            attach_point = right_result;
            if (right_wrapper.type == PLUS || right_wrapper.type == MINUS) {
               attach_point.addPrefixes(tl.subList(left, right + 1));
            } else if (attach_point instanceof ExpressionNode && right_wrapper.type == OPEN_BRACKET) {
               ((ExpressionNode)attach_point).addPreArgs(tl.subList(left, right + 1));
            } else if (attach_point instanceof ExpressionNode && right_wrapper.type == CLOSE_BRACKET) {
               ((ExpressionNode)attach_point).addExtraArgs(tl.subList(left, right + 1));
            } else {
               ((BinaryNode)attach_point).addChildren(tl.subList(left, right + 1));
            }
         }

         // When neither neighbour matched the cases above, the run becomes prefixes of the node on
         // its right.
         if (attach_point == null && right_wrapper != null) {
            attach_point = right_result;
            attach_point.addPrefixes(tl.subList(left, right + 1));
         }

         // With no right neighbour and a run starting at index 0, the run is the whole list and is
         // reported as a RuntimeException; otherwise it becomes suffixes of the node on its left.
         if (attach_point == null) {
            if (i == 0) {
               throw new RuntimeException(Messages.format(messages[17],new Object[]{tl.toString()}));
            }
            left_result.addSuffixes(tl.subList(left, right + 1));
         }

         // Moves the loop to the end of the run just handled, so the increment lands on the next
         // bound token.
         i = right;
      }
   }

   /**
    * Filled once at class load by the static block below; the parser reads every message key and
    * keyword from it by index.
    */
   private static final String[] messages;
   // decodes the message keys
   static {
      // Sized 28 to cover the highest index the parser reads, which is 27.
      String[] decoded = new String[28];
      int index = 0;
      String data = "";
      int dataLength = data.length();
      int chunkLength = 'Y';
      int pos = -1;
      int key = 94;
      boolean lastBlock = false;
      if (data.length() != 0) while (true) {
         pos++;
         char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
         int j = 0;
         do {
            int mask;
            switch (j % 7) {
               case 0:
                  mask = 8;
                  break;
               case 1:
                  mask = 55;
                  break;
               case 2:
                  mask = 86;
                  break;
               case 3:
                  mask = 105;
                  break;
               case 4:
                  mask = 1;
                  break;
               case 5:
                  mask = 38;
                  break;
               default:
                  mask = 17;
                  break;
            }
            // Each character is XORed with the block key combined with a mask that cycles every
            // seven positions.
            chars[j] = (char) (chars[j] ^ (key ^ mask));
            j++;
         } while (j < chars.length);
         // Decoded entries are interned before being stored in order.
         decoded[index++] = new String(chars).intern();
         pos += chunkLength;
         if (pos < dataLength) {
            chunkLength = data.charAt(pos);
            continue;
         }
         if (lastBlock) {
            break;
         }
         // After the first block the loop switches to a second block with its own key and chunk
         // length, and lastBlock stops it after that block.
         data = "";
         dataLength = data.length();
         chunkLength = 15;
         pos = -1;
         key = 27;
         lastBlock = true;
      }
      messages = decoded;
   }
}
