package org.galnelia.kwitte.jfunction;

/**
 * Type codes equal the index of the matching pattern in InfixLexer's TYPES. Index 4 marks the ";"
 * end token.
 */
interface Token {
	static final int CONSTANT = 0; //signals that this token represents a constant
	static final int VARIABLE = 1; //signals that this token represents a variable
	static final int OPERATION = 2; //signals that this token represents an operation
	static final int SEPERATOR = 3; //signals that this token represents a seperator
	
	/**
	 * @return the type of the token
	 */
	int getType();
	
	/**
	 * @return the string value of the token
	 */
	String getValue();
}
