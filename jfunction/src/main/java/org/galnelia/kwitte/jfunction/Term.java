package org.galnelia.kwitte.jfunction;

/**
 * A function inclusive the evaluation method.
 * This is the executable variant of a function.
 * 
 * @see FunctionFormatException
 * @see Terms
 */
public interface Term {
	
	/**
	 * Calculates the value of the function for the given x.
	 * 
	 * @param d the value of x
	 * @return the value of the function for x = d
	 */
	double evaluate(double d);
}
