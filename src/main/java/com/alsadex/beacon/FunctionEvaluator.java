package com.alsadex.beacon;

import android.text.TextUtils;

import com.alsadex.utils.Preconditions;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * DSL for querying beacons context.
 */
public class FunctionEvaluator
{

	private static final Map<String, Function> functions = new HashMap<String, Function>();
	private static Pattern pattern;

	/**
	 * Evaluates any sub expression having the format
	 *     'functionName(bracketedParameters)'
	 *     'functionName()'
	 * contained in the expression and replace it with T (for true) or F (for false).
	 * Examples of expressions:
	 *     'function1(param1)|function2(param2)|function3(param3)|(T|F|F)'
	 *     'function1(param1,param2)|T|F'
	 * In general, use the format function(...)
	 * @param expression to be evaluated
	 * @param context the context used to evaluate the expression
	 * @return the expression with every function call replaced by 'T' or 'F'
	 */
	public static String evaluate(String expression, EvaluationContext context)
	{
		if (expression == null)
			return null;
		expression = expression.replaceAll("\\s+", ""); // remove blank characters
		Matcher res;
		// The matcher is rebuilt after each replacement because the string has changed and the old
		// match offsets no longer hold.
		while ((res = pattern.matcher(expression)).find())
		{
			final String sub = expression.substring(res.start(), res.end());
			// The pattern always matches "name(" at the start, so the name is everything before
			// the first '('.
			final String functionName = sub.substring(0, sub.indexOf('('));
			final Function function = functions.get(functionName);
			// This fires only if the compiled pattern and the map disagree, since the pattern is
			// built from the registered names alone.
			if (function == null)
				throw new IllegalArgumentException(
						String.format("Cannot find function '%s' in String '%s'", functionName, sub));
			// Parameters are the text between the outer parentheses, e.g. "countGE(3)" gives "3"
			// and evaluates to "T" or "F".
			final boolean result = function.evaluate(sub.substring(sub.indexOf('(') + 1, sub.length()-1), context);
			final String replacement = result ? "T" : "F";
			expression = expression.substring(0, res.start()) + replacement + expression.substring(res.end());
		}
		return expression;
	}

	/**
	 * Each call replaces the pattern with one built from this call's functions only, so all
	 * functions must be registered in one call.
	 */
	private static void registerFunctions(Function... newFunctions)
	{
		final StringBuilder sb = new StringBuilder();
		for (Function function : newFunctions)
		{
			functions.put(function.getName(), function);
			// The lazy ".*?" stops at the first ')', so arguments cannot contain ')'. Names are
			// not regex-quoted, and a name that is a prefix of another could match first, e.g.
			// "countE" sits inside "countGE"... only if it appears earlier in the alternation.
			sb.append(function.getName()).append("\\(.*?\\)|"); // lazy match
		}
		if (sb.length() > 0)
		{
			sb.deleteCharAt(sb.length() - 1); // remove last |
		}
		// With no functions the pattern is empty and would match everywhere, looping forever in
		// evaluate.
		pattern = Pattern.compile(sb.toString());
	}

	/**
	 * A function usable in an expression.
	 */
	interface Function
	{
		String getName();

		/**
		 * Evaluates function
		 * @param params string between parenthesis
		 * @param context the context
		 * @return the result of the function
		 */
		public boolean evaluate(String params, EvaluationContext context);
	}

	/**
	 * Values the functions can query.
	 */
	public interface EvaluationContext
	{
		/**
		 * True if so much time (in seconds) has elapsed from the last trigger
		 * @param interval in seconds
		 * @return true if the interval has elapsed
		 */
		public boolean isIntervalElapsed(int interval);

		/**
		 * Returns true if the trigger count equals the given count.
		 * @param count to compare with
		 * @return true if the count matches
		 */
		public boolean countEquals(int count);

		/**
		 * Returns true if the trigger count is equal to or greater than the given count.
		 * @param count to compare with
		 * @return true if the count is at least the given count
		 */
		public boolean countAtLeast(int count);

		/**
		 * Returns true if the trigger count is greater than the given count.
		 * @param count to compare with
		 * @return true if the count is greater than the given count
		 */
		public boolean countGreaterThan(int count);

		/**
		 * Returns true if the trigger count is at most equal to the given count.
		 * @param count to compare with
		 * @return true if the count is at most the given count
		 */
		public boolean countAtMost(int count);

		/**
		 * Returns true if the trigger count is less than the given count.
		 * @param count to compare with
		 * @return true if the count is less than the given count
		 */
		public boolean countLessThan(int count);

		/**
		 * Return true if a beacon with the given id is nearby
		 * @param beaconId the id of a beacon
		 * @return false if no such beacon is nearby
		 */
		public boolean isBeaconNearby(String beaconId);

		/**
		 * Checks if currentTime is between two dates
		 * @param date1 first date
		 * @param date2 second date
		 * @return true if currentTime is between the given dates, false otherwise
		 */
		public boolean isWithinDateRange(long date1, long date2);
	}

	/**
	 * Returns true if a beacon is around
	 */
	static final Function beaconFunction = new Function()
	{
		@Override
		public boolean evaluate(String params, EvaluationContext context)
		{
			// An empty argument such as "beacon()" is rejected here rather than reported as "not
			// nearby".
			Preconditions.checkArgument(!TextUtils.isEmpty(params), "Beacon ID null or empty");
			return context.isBeaconNearby(params);
		}

		@Override
		public String getName()
		{
			return "beacon";
		}
	};

	/**
	 * Returns true if so much time (in seconds) has elapsed from the last trigger
	 */
	static final Function intervalFunction = new Function()
	{
		@Override
		public boolean evaluate(String params, EvaluationContext context)
		{
			// A non-numeric or empty argument throws NumberFormatException, which the caller of
			// the expression must handle.
			return context.isIntervalElapsed(Integer.parseInt(params));
		}

		@Override
		public String getName()
		{
			return "interval";
		}
	};

	/**
	 * Returns true if current date is between param1 and param2
	 */
	static final Function dateBetweenFunction = new Function()
	{
		@Override
		public boolean evaluate(String params, EvaluationContext context)
		{
			Preconditions.checkArgument(!TextUtils.isEmpty(params), "Dates are null or empty");
			String[] dates = TextUtils.split(params, ",");
			// Exactly two non-empty parts are required, e.g. "1000,2000"; "1000," or "1,2,3" is
			// rejected.
			Preconditions.checkArgument(dates.length == 2 && !TextUtils.isEmpty(dates[0]) && !TextUtils.isEmpty(dates[1]),
					"Invalid dates: " + params);
			long begin = Long.parseLong(dates[0]);
			long end = Long.parseLong(dates[1]);
			// Equal bounds are rejected, since no instant can lie strictly between them.
			Preconditions.checkArgument(begin < end, "param1 must be < param2");
			return context.isWithinDateRange(begin, end);
		}

		@Override
		public String getName()
		{
			return "dateBetween";
		}
	};

	/**
	 * Returns true if the trigger count is less than the given count
	 */
	static final Function countLessThanFunction = new Function()
	{
		@Override
		public boolean evaluate(String params, EvaluationContext context)
		{
			return context.countLessThan(Integer.parseInt(params));
		}

		@Override
		public String getName()
		{
			return "countLT";
		}
	};

	/**
	 * Returns true if the trigger count is at most equal to the given count
	 */
	static final Function countLessEqualFunction = new Function()
	{
		@Override
		public boolean evaluate(String params, EvaluationContext context)
		{
			return context.countAtMost(Integer.parseInt(params));
		}

		@Override
		public String getName()
		{
			return "countLE";
		}
	};

	/**
	 * Returns true if the trigger count is greater than the given count
	 */
	static final Function countGreaterThanFunction = new Function()
	{
		@Override
		public boolean evaluate(String params, EvaluationContext context)
		{
			return context.countGreaterThan(Integer.parseInt(params));
		}

		@Override
		public String getName()
		{
			return "countGT";
		}
	};

	/**
	 * Returns true if the trigger count is at least equal to the given count
	 */
	static final Function countGreaterEqualFunction = new Function()
	{
		@Override
		public boolean evaluate(String params, EvaluationContext context)
		{
			return context.countAtLeast(Integer.parseInt(params));
		}

		@Override
		public String getName()
		{
			return "countGE";
		}
	};

	/**
	 * Returns true if the trigger count equals the given count
	 */
	static final Function countEqualFunction = new Function()
	{
		@Override
		public boolean evaluate(String params, EvaluationContext context)
		{
			return context.countEquals(Integer.parseInt(params));
		}

		@Override
		public String getName()
		{
			return "countE";
		}
	};

	/*
		Function name cannot contain an opening brace. Arguments between parenthesis
		can be anything, but cannot contain a closing parenthesis.
	 */
	static
	{
		// The order does not matter for "countE" against "countGE" because the alternation is
		// anchored on the full name text, and "countGE(" contains "GE(" not "E(".
		registerFunctions(beaconFunction,
				intervalFunction, countEqualFunction, countGreaterEqualFunction, countGreaterThanFunction,
				countLessThanFunction, countLessEqualFunction, dateBetweenFunction);
	}
}
