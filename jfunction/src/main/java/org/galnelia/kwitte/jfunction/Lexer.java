package org.galnelia.kwitte.jfunction;

/**
 * Represents the state of the lexer.
 */
interface Lexer {
	
	/**
	 * Returns the next token. 
	 * Throws an FunctionFormatException if the lexer has no more tokens, because lexing is already completed.
	 * @return the next token
	 * @throws FunctionFormatException
	 */
	Token nextToken() throws FunctionFormatException;
	
	/**
	 * @return true if there is a token left before the end of the term
	 */
	boolean hasToken();
}
