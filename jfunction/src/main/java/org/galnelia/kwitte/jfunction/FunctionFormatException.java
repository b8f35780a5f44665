package org.galnelia.kwitte.jfunction;

/**
 * Thrown if the function cannot be compiled or parsed.
 * @see Term
 * @see Terms
 */
public class FunctionFormatException extends Exception {

	/**
	 * @see Exception#Exception()
	 */
	public FunctionFormatException() {
		super();	
	}
	
	/**
	 * @see Exception#Exception(String)
	 * @param msg the message of the new exception
	 */
	public FunctionFormatException(final String msg) {
		// The lexer and compiler put the offending token or remaining input in msg.
		super(msg);
	}
}
