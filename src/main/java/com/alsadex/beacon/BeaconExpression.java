package com.alsadex.beacon;

import android.text.TextUtils;

import timber.log.Timber;

/**
 * Boolean expression
 */
public class BeaconExpression
{
	public static boolean evaluate(String string, FunctionEvaluator.EvaluationContext context)
	{
		// Normalizing runs before the empty check, so a string of only whitespace counts as empty
		// and evaluates to false.
		string = normalize(string);
		if (TextUtils.isEmpty(string)) {
			Timber.w("Impossible to evaluate a null or empty string");
			return false;
		}
		final String evalString = FunctionEvaluator.evaluate(string, context);
		return new BooleanExpressionEvaluator(evalString).evaluate();
	}

	private static String normalize(String string)
	{
		if (string == null)
			return null;
		// Whitespace goes first so that "& &" collapses to "&"; "true" and "false" become T and F,
		// the only literals the boolean evaluator accepts.
		return string        // remove blank characters
				.replaceAll("\\s+", "")
				// multiple '&' shrink to one
				.replaceAll("&&+", "&")
				// multiple '|' shrink to one
				.replaceAll("\\|\\|+", "|")
				// replace 'true' with 'T'
				.replaceAll("true", "T")
				// replace 'false' with 'F'
				.replaceAll("false", "F");
	}
}
