/*
 * Splits the input into tokens one at a time by matching regular expressions at the start of the
 * remaining text and cutting off the part that matched. A ';' is appended as an end marker, and a
 * bracketed negative number is read as one constant token.
 */
package org.galnelia.kwitte.jfunction;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is a lexer that lexes an infix function.
 */
class InfixLexer implements Lexer {
	private static Logger logger = Logger.getLogger("org.galnelia.kwitte.jfunction");
	private static final String CONSTANT = "(\\d*\\.?\\d+)(e\\-?\\d*\\.?\\d+)?";
	private static final String NEGATIVE_CONSTANT = "\\(-((\\d*\\.?\\d+)(e\\-?\\d*\\.?\\d+)?)\\)";
	private static final String VARIABLE = "x";
	/**
	 * Alternatives are tried in order, so sinh, cosh and tanh must stay before sin, cos and tan,
	 * or 'sinh' would lex as sin followed by h.
	 */
	private static final String OPERATION = "([\\+\\-\\*/%^])|(sinh)|(cosh)|(tanh)|(exp)|(sin)|(cos)|(tan)|(abs)|(asin)|(acos)|(atan)|(ln)|(ceil)|(floor)|(sqrt)|(round)|(signum)";
	private static final String SEPERATOR = "[\\(\\)]";
	private static final String END = ";";
	// the index of each pattern is the type of the token it matches
	private static final String[] TYPES = new String[]{CONSTANT, VARIABLE, OPERATION, SEPERATOR, END};
	private String term;

	public InfixLexer(final String term) {	
		this.term = term + ";";
	}

	public boolean hasToken() {
		term = term.trim();
		if (term.length() == 0 || term.startsWith(";")) {
			return false;
		} else {
			return true;
		}
	}

	public Token nextToken() throws FunctionFormatException {
		// Called here only to trim leading whitespace from term; its result is ignored.
		hasToken();
		if (term.length() == 0) {
			throw new FunctionFormatException("there are no more tokens");
		}

		//Ein Negativer Wert
		Pattern p = Pattern.compile("(" + NEGATIVE_CONSTANT + ").*");
		Matcher m = p.matcher(term);
		if (m.matches()) {
			logger.log(Level.FINEST, "type: negative constant - " + "group: " + m.group(2));
			// Group 1 spans exactly the token, and the trailing .* keeps the rest.
			term = term.substring(m.end(1));	
			return new TokenImpl(Token.CONSTANT, "-" + m.group(2));
		}

		for (int i = 0; i < TYPES.length; i++) {
			logger.log(Level.FINE, "type: " + i + " - " + "trying: " + "(" + TYPES[i] + ").*" + " on " + term);
			p = Pattern.compile("(" + TYPES[i] + ").*");
			m = p.matcher(term);
			if (m.matches()) {
				logger.log(Level.FINE, "type: " + TYPES[i] + " - " + "group: " + m.group(1));
				term = term.substring(m.end(1));	
				return new TokenImpl(i, m.group(1));
			}
		}
		// illegal start of term
		throw new FunctionFormatException("can not handle this part of the function; illegal start of term: " + term);
	}
}
