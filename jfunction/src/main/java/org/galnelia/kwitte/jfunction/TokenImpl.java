package org.galnelia.kwitte.jfunction;

/**
 * A token as InfixLexer produces it: its type code and its text.
 */
class TokenImpl implements Token {
	private final int type;
	private final String value;

	public TokenImpl(final int type, final String value) {
		this.type = type;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
