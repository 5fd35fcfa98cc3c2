/*
 * Carries one chat message as text content, optional reasoning text and two string lists,
 * functionCalls and results. The constructors that take a role fold it into content as a text
 * prefix rather than storing it in a field, so the role survives only inside content. Equality,
 * hashing and copying follow the field-by-field pattern shared by the other beans.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class ChatMessage5 extends AbstractEmptyBean
{
	public String content;

	public String reasoning;
	
	public ArrayList<String> functionCalls;
	
	public ArrayList<String> results;
	

	public ChatMessage5()
	{
	}

	public ChatMessage5(String content)
	{
		this.content = content;
	}

	/**
	 * A non-null role is prefixed as its string form plus a space. content is not checked, so a
	 * null content becomes the word null after the prefix.
	 */
	public ChatMessage5(MessageRole2 role, String content)
	{
		if (role!=null)
			content = role+" "+content;
		this.content = content;
	}

	/**
	 * Unlike the two-argument form, the prefix is added only when content is also non-null, so a
	 * null content stays null; reasoning is stored without a prefix.
	 */
	public ChatMessage5(MessageRole2 role, String content, String reasoning)
	{
		if (role!=null && content!=null)
			content = role+" "+content;
		this.content = content;
		this.reasoning = reasoning;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqualFiltered(Bean obj, NullResultPolicy filterForNested)
	{
		ChatMessage5 other = (ChatMessage5) obj;
		if (content != other.content && (content == null || other.content == null || !content.equals(other.content)))
			return false;
		if (reasoning != other.reasoning
				&& (reasoning == null || other.reasoning == null || !reasoning.equals(other.reasoning)))
			return false;
		// Both string lists must share a runtime class before BeanUtils3 compares elements, and a
		// null list never equals an empty one.
		if (functionCalls != other.functionCalls && (functionCalls == null || other.functionCalls == null
				|| functionCalls.getClass() != other.functionCalls.getClass()
				|| !BeanUtils3.listsEqualFiltered(functionCalls, other.functionCalls, filterForNested)))
			return false;
		if (results != other.results && (results == null || other.results == null
				|| results.getClass() != other.results.getClass()
				|| !BeanUtils3.listsEqualFiltered(results, other.results, filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj)
	{
		ChatMessage5 other = (ChatMessage5) obj;
		if (content != other.content && (content == null || other.content == null || !content.equals(other.content)))
			return false;
		if (reasoning != other.reasoning
				&& (reasoning == null || other.reasoning == null || !reasoning.equals(other.reasoning)))
			return false;
		if (functionCalls != other.functionCalls && (functionCalls == null || other.functionCalls == null
				|| functionCalls.getClass() != other.functionCalls.getClass()
				|| !BeanUtils3.listsEqual(functionCalls, other.functionCalls)))
			return false;
		if (results != other.results && (results == null || other.results == null
				|| results.getClass() != other.results.getClass() || !BeanUtils3.listsEqual(results, other.results)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// Folds content, reasoning, functionCalls and results in that order with multiplier 31. A
		// message whose fields are all null hashes to 31*31*31*31 = 923521.
		return (((1 * 31 + (content == null ? 0 : content.hashCode())) * 31
				+ (reasoning == null ? 0 : reasoning.hashCode())) * 31
				+ (functionCalls == null ? 0 : functionCalls.hashCode())) * 31
				+ (results == null ? 0 : results.hashCode());
	}

	public ChatMessage5(ChatMessage5 copyFrom, ArgumentHolder marker)
	{
		super(copyFrom, null);
		content = copyFrom.content;
		reasoning = copyFrom.reasoning;
		// The strings are immutable and assigned directly, while the two lists go through
		// ListCopier.
		functionCalls = copyFrom.functionCalls == null ? null : ListCopier.copyList(copyFrom.functionCalls);
		results = copyFrom.results == null ? null : ListCopier.copyList(copyFrom.results);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ChatMessage5 copyFrom)
	{
		super.assignFrom(copyFrom);
		content = copyFrom.content;
		reasoning = copyFrom.reasoning;
		functionCalls = copyFrom.functionCalls == null ? null : ListCopier.copyList(copyFrom.functionCalls);
		results = copyFrom.results == null ? null : ListCopier.copyList(copyFrom.results);
	}

	@Override
	@MethodAnnotation
	public Bean copyBean()
	{
		return new ChatMessage5(this, null);
	}
}
