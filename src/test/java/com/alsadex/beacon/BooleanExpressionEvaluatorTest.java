/*
 * Checks the boolean evaluator over T and F literals. & binds tighter than |, and parentheses
 * group. Unbalanced parentheses, a leading operator, an unknown token and empty input all raise
 * IllegalArgumentException.
 */
package com.alsadex.beacon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BooleanExpressionEvaluatorTest
{
	@Test
	public void andBindsTighterThanOrAndParenthesesGroup()
	{
		// Read as T|(F&F), this is true; grouping (T|F) first makes it false.
		assertTrue(new BooleanExpressionEvaluator("T|F&F").evaluate());
		assertFalse(new BooleanExpressionEvaluator("(T|F)&F").evaluate());
		assertTrue(new BooleanExpressionEvaluator("(T|T&(F&F)|(T&T))&T").evaluate());
	}

	@Test
	public void malformedExpressionsAreRejected()
	{
		assertThrows(IllegalArgumentException.class, () -> new BooleanExpressionEvaluator("T)").evaluate());
		assertThrows(IllegalArgumentException.class, () -> new BooleanExpressionEvaluator("&T").evaluate());
		assertThrows(IllegalArgumentException.class, () -> new BooleanExpressionEvaluator("T|X").evaluate());
		// The empty string is rejected by the constructor itself, before evaluate is ever called.
		assertThrows(IllegalArgumentException.class, () -> new BooleanExpressionEvaluator(""));
	}
}
