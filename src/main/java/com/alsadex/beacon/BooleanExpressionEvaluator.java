/*
 * Evaluates an expression of T, F, &, | and parentheses. toPostfix reorders it into postfix with &
 * binding tighter than |, and evaluate folds the leftmost operator with its two preceding values
 * until one value is left.
 */
package com.alsadex.beacon;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Deque;
import java.util.LinkedList;

public class BooleanExpressionEvaluator
{

	/**
	 * Postfix output: Boolean values and operator strings.
	 */
	private LinkedList<Object> operands;
	private String expression;

	/**
	 *
	 * @param expression one of
	 *                   T|F
	 *                   T|(T|F)
	 *                   (T|T&(F&F)|(T&T))&T
	 *                   etc.
	 */
	public BooleanExpressionEvaluator(String expression)
	{
		if (TextUtils.isEmpty(expression))
			throw new IllegalArgumentException("The operation cannot be null or empty");

		this.expression = expression;
	}

	/**
	 * Convert a boolean expression to postfix (reverse Polish) notation
	 */
	private void toPostfix()
	{
		// Values are pushed at the front and the list reversed at the end, giving output order.
		operands = new LinkedList<Object>();
		Deque<Object> stack = new LinkedList<Object>();
		char[] chars = expression.toCharArray();
		for (char c : chars)
		{
			switch (c)
			{
				case 'T':
					operands.push(true);
					break;
				case 'F':
					operands.push(false);
					break;
				case '&':
					// Pops only pending &, so & binds tighter than |.
					while (!stack.isEmpty() && stack.peek().equals("&"))
					{
						operands.push(stack.pop());
					}
					stack.push("&");
					break;
				case '|':
					// A | pops both operators, so operators of equal rank apply left to right.
					while (!stack.isEmpty()
							&& (stack.peek().equals("|") || stack.peek().equals("&")))
					{
						operands.push(stack.pop());
					}
					stack.push("|");
					break;
				case '(':
					stack.push("(");
					break;
				case ')':
					while (!"(".equals(stack.peek()))
					{
						// A ')' without a matching '(' empties the stack and ends up here.
						if (stack.isEmpty())
							reportIllegalOperation();
						operands.push(stack.pop());
					}
					stack.pop(); // ignore '('
					break;
				default:
					throw new IllegalArgumentException(
							String.format("Found invalid character '%c'", c));
			}
		}
		while (!stack.isEmpty())
		{
			operands.push(stack.pop());
		}
		// Example: "T|F&F" becomes T F F & |.
		Collections.reverse(operands);
	}


	private void reportIllegalOperation()
	{
		throw new IllegalArgumentException(String.format("Illegal operation %s", expression));
	}

	/**
	 * Evaluates the expression.
	 * @return true or false
	 */
	public boolean evaluate()
	{
		// Rebuilt on each call, so evaluate can run more than once.
		toPostfix();
		if (operands.size() < 1)
			reportIllegalOperation();

		while (operands.size() > 1)
		{
			final int idx = indexOfOperator();
			// idx is -1 when values remain without an operator, as in "TT".
			if (idx < 2)
				reportIllegalOperation();
			final boolean v1 = (Boolean)operands.get(idx - 2);
			final boolean v2 = (Boolean)operands.get(idx - 1);
			final boolean result = applyOperator(v1, v2, (String)operands.get(idx));
			operands.remove(idx);
			operands.remove(idx - 1);
			operands.remove(idx - 2);
			// For T F F & | the & yields F, leaving T F |, which yields T.
			operands.add(idx - 2, result);
		}
		// Only a value on the stack
		return (Boolean)operands.get(0);
	}

	private int indexOfOperator()
	{
		for (int i = 0; i < operands.size(); ++i)
		{
			if (operands.get(i) instanceof String)
				return i;
		}
		return -1;
	}

	private boolean applyOperator(boolean v1, boolean v2, String operator)
	{
		switch (operator.charAt(0))
		{
			case '&':
				return v1 && v2;
			case '|':
				return v1 || v2;
			default:
				throw new IllegalArgumentException(String.format("Unknown operator %s", operator));
		}
	}
}
