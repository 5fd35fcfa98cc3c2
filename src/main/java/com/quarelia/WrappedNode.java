/*
 * Tree node that wraps exactly one child between an optional prefix token and an optional suffix
 * token. Evaluation, type queries and constraint queries are forwarded to the child. Text output
 * and token collection emit prefix, child and suffix in that order. The constructor and
 * attachChild link the child back through its parent field, and setPrefix and setSuffix bind each
 * non-null token to this node. Diagnostic texts come from a messages table that is unpacked once
 * when the class initializes.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WrappedNode extends TreeNode2
{
	/**
	 * The only child: getChildCount always returns 1, and getChild and indexOf recognize nothing
	 * else.
	 */
	private TreeNode2 child;
	private Token2 prefix;
	private Token2 suffix;

	public WrappedNode (NameFilter2 spec, TreeNode2 child, Token2 prefix, Token2 suffix)
	{
		super(spec);
		this.child = child;
		if (child != null) {
			child.parent = this;
		}
		// Tokens are bound after the child is linked. If setBinding rejects a token with
		// IllegalArgumentException, the exception propagates out of the constructor.
		setPrefix(prefix);
		setSuffix(suffix);
	}
	
	@Override
	protected void appendTo (StringBuilder sb) {
		sb.append("");
		child.appendTo(sb);
		sb.append("");
	}

    @Override
    protected ValueType6 createBinding (int type) {
        return refresh();
    }

    @Override
    protected Class getPanel () throws CompileException {
        return child.getMespType();
    }

	@Override
	protected DataType createConstraints() throws CompileException {		
		return child.getConstraints();
	}
	
	@Override
	protected Object evaluateSelf (AbstractEvaluator ae) throws EvalException {
		return child.evaluate(ae);
	}
	
	/**
	 * The field is assigned before setBinding is called, so it keeps the new token even if binding
	 * throws. wrapArgumentError returns the same exception, so it is rethrown unchanged.
	 */
	private void setPrefix(Token2 prefix)	{ try			{				this.prefix = prefix;				if (this.prefix != null)				{				this.prefix.setBinding(this);				}			}			catch (IllegalArgumentException iae)			{			throw wrapArgumentError(iae);			} }
	private void setSuffix(Token2 suffix)	{ try			{				this.suffix = suffix;				if (this.suffix != null)				{				this.suffix.setBinding(this);				}			}			catch (IllegalArgumentException iae)			{			throw wrapArgumentError(iae);			} }
	public Token2 getPrefix()  { return prefix; }
	public Token2 getSuffix()  { return suffix; }
	@Override
	public Token2 getSymbol()  { return getPrefix(); }
	@Override
	public Token2 defaultPrefix()       { return prefix; }
	@Override
	public Token2 defaultSuffix()       { return suffix; }
	
	@Override
	protected TreeNode2 newInstance (List<TreeNode2> children)
	{
		// Rebuilds the node with the same spec and the single new child, passing prefix and suffix
		// through copyToken. Any other child count raises IllegalArgumentException.
		try			{			if (children.size() != 1)				{				throw new IllegalArgumentException();				}			return new WrappedNode(spec, children.get(0), copyToken(prefix), copyToken(suffix));			}			catch (IllegalArgumentException iae)			{			throw wrapArgumentError(iae);			}
	}
	@Override
	public List<TreeNode2> getChildren() { return Collections.singletonList(child); }
	@Override
	public int getChildCount() { return 1; }
	/**
	 * Any index other than 0 throws IndexOutOfBoundsException, which the IllegalArgumentException
	 * handler does not catch.
	 */
	@Override
	public TreeNode2 getChild(int i) { try			{				if (i != 0)				{				throw new IndexOutOfBoundsException(messages[1] + i);				}				return child;			}			catch (IllegalArgumentException iae)			{			throw wrapArgumentError(iae);			} }
	/**
	 * Matches by reference rather than equals.
	 */
	@Override
	public int indexOf(TreeNode2 n) { try			{				if (n != child)				{				return -1;				}				return 0;			}			catch (IllegalArgumentException iae)			{			throw wrapArgumentError(iae);			} }
	
	@Override
	protected void appendChildren (StringBuilder sb, boolean showRemoved) {
		
		appendToken(sb,prefix,showRemoved);
		child.appendSelf(sb,showRemoved);
		appendToken(sb,suffix,showRemoved);
		
	}

	@Override
	protected void collectChildTokens (ArrayList<Token2> list)
	{
		// Prefix and suffix are added even when null, one on each side of the child's tokens.
		list.add(prefix);
		child.collectTokens(list);
		list.add(suffix);
	}

	@Override
	public String describe () { return messages[3]; }
	@Override
	public String getDescription  () { return messages[2]; }
	
	/**
	 * Outputs diagnostic information for this node.
	 */
	@Override
	public void report(String type,String indent)
	{
		System.out.println(type + "");
		TreeNode2 node = getChild(0);
		node.report(indent + messages[0],indent + messages[4]);
		System.out.println(indent + "");
	}
	
	@Override
	protected void attachChild(int n, TreeNode2 child) {
		// Replaces the child whatever n is, and points the new child's parent at this node.
		this.child = child;
		this.child.parent = this;
	}
	private static IllegalArgumentException wrapArgumentError(IllegalArgumentException iae)
	    {
	        return iae;
        }


    private static final String[] messages = unpackMessages();

    /**
     * Fills a five-slot table from two packed strings. The second call starts at the count the
     * first call returned, so the slots follow the packing order.
     */
    private static String[] unpackMessages()
    {
        String[] result = new String[5];
        int count = unpackChunks(result, 0, "", 2, 50);
        unpackChunks(result, count, "", 15, 97);
        return result;
    }

    // Every chunk after the first is preceded by a char holding its length
    private static int unpackChunks(String[] target, int count, String packed, int firstLength, int key)
    {
        // Example: with firstLength 2, chars 0-1 form the first chunk. The char at position 2
        // gives the next chunk's length as its numeric value, and reading resumes at position 3.
        // Reading stops once pos reaches the end of the packed string.
        int pos = 0;
        int length = firstLength;
        if (packed.isEmpty()) return count;
        while (true)
        {
            target[count++] = decode(packed.substring(pos, pos + length), key);
            pos += length;
            if (pos >= packed.length())
            {
                return count;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    // Reverses the position-dependent XOR applied to each stored chunk
    private static String decode(String encoded, int key)
    {
        // Each char is XORed with key XOR the mask chosen by its index mod 7.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 5;
                    break;
                case 2:
                    mask = 109;
                    break;
                case 3:
                    mask = 23;
                    break;
                case 4:
                    mask = 60;
                    break;
                case 5:
                    mask = 38;
                    break;
                default:
                    mask = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        }
        while (i < chars.length);
        return new String(chars).intern();
    }

}
