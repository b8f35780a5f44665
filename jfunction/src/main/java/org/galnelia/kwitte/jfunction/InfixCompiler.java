/*
 * Recursive-descent parser that turns the lexer's tokens into a tree of TermFactory nodes.
 * Precedence follows the call chain from expression to term, factor and power: + and - bind
 * loosest, then *, / and %, then ^, and prefix operators bind tightest. All parse methods share
 * the token field as a one-token lookahead, and each leaves behind the first token it did not
 * consume. Prefix forms, including '(' and unary '-', come from a handler table that uses the same
 * state.
 */
package org.galnelia.kwitte.jfunction;

import java.util.HashMap;
import java.util.Map;

class InfixCompiler implements TermCompiler {
	private Lexer lexer;
	/**
	 * Current lookahead token; it is null until compile primes it, so no parse method may run
	 * before that first nextToken.
	 */
	private Token token;	
	/**
	 * Keyed by token text; each handler parses one prefix form.
	 */
	private Map<String, TermCompiler> unaryOperators = new HashMap<String, TermCompiler>();

	/**
	 * Rejects a null lexer and fills the handler table before any parsing can happen.
	 */
	public InfixCompiler(final Lexer lexer) {	
		if (lexer == null) {
			throw new NullPointerException();
		}
		this.lexer = lexer;
		initMaps();
	}

	/**
	 * Primes the lookahead, parses one expression, then demands the ';' that the lexer appends, so
	 * trailing text such as the ')' in '1+2)' fails. The instance is single-use: after this call
	 * the lexer has no tokens left.
	 */
	public Term compile() throws FunctionFormatException {	
		nextToken(); 
		Term t = expression();
		//check if there are no more tokens
		if (!token.getValue().equals(";")) {
			throw new FunctionFormatException("unexpected token; expected \";\" or end of term: >" + token.getValue() + "<");
		}
		return t;
	}

	private void nextToken() throws FunctionFormatException {
		token = lexer.nextToken();
	}

	/**
	 * Lowest level; since term parses products first, 1+2*3 gives 1+(2*3) = 7.
	 */
	private Term expression() throws FunctionFormatException {	
		Term subtotal = term();	
		return termTail(subtotal);
	}

	private Term term() throws FunctionFormatException { 	
		Term subtotal = factor();
		return factorTail(subtotal);
	}
	
	private Term factor() throws FunctionFormatException {
		Term subtotal = power();
		return powerTail(subtotal);
	}
	
	/**
	 * Each operator folds into the accumulated subtotal before recursing, which makes these
	 * operators left-associative: 8/4/2 becomes (8/4)/2 = 1, and 7%4*2 becomes (7%4)*2 = 6.
	 */
	private Term factorTail(final Term subtotal) throws FunctionFormatException {
		if (token.getValue().equals("*")) {
			nextToken();
			Term factorvalue = factor();
			return factorTail(TermFactory.mul(subtotal, factorvalue));
		} else if (token.getValue().equals("/")) {
			nextToken();
			Term factorvalue = factor();
			return factorTail(TermFactory.div(subtotal, factorvalue));
		} else if (token.getValue().equals("%")) {
			nextToken();
			Term factorvalue = factor();
			return factorTail(TermFactory.mod(subtotal, factorvalue));			
		} else {
			return subtotal;
		}
	}
	
	/**
	 * Exponentiation is folded left as well: 2^3^2 becomes (2^3)^2 = 64, not 2^9.
	 */
	private Term powerTail(final Term subtotal) throws FunctionFormatException {
		if (token.getValue().equals("^")) {
			nextToken();
			Term termvalue = power();
			return powerTail(TermFactory.pow(subtotal, termvalue));
		} else {
			return subtotal;
		}
	}

	/**
	 * The handler table is checked before the token type, so a '-' that reaches this point is a
	 * prefix minus; a binary minus has already been consumed by termTail.
	 */
	private Term power() throws FunctionFormatException {
		//token is a operation ...
		TermCompiler c = unaryOperators.get(token.getValue());
		Term ret;
		if (c != null) { 
			//creates the "action" and returns the result
			ret = c.compile();
		//token is a variable ...
		} else if (token.getType() == Token.VARIABLE) { 
			nextToken();
			ret = TermFactory.variable();
		//token is a constant
		} else if (token.getType() == Token.CONSTANT) { 
			// A constant may carry a leading '-' when the lexer read a bracketed negative such as
			// (-3); a parse failure is rethrown as a FunctionFormatException.
			double d = 0;
			try {
				d = Double.parseDouble(token.getValue());
			} catch (NumberFormatException nfe) {
				throw new FunctionFormatException(nfe.getMessage());
			}
			ret = TermFactory.constant(d);
			nextToken();
		} else {
			// Anything else, including the ';' of an empty input, is an error.
			throw new FunctionFormatException("unexpected token: >" + token.getValue() + "<");
		}
		return ret;
	}

	/**
	 * Folds left like factorTail: 5-2-1 becomes (5-2)-1 = 2.
	 */
	private Term termTail(final Term subtotal) throws FunctionFormatException {
		if (token.getValue().equals("+")) {
			nextToken();
			Term termvalue = term();
			return termTail(TermFactory.add(subtotal, termvalue));
		} else if (token.getValue().equals("-")) {
			nextToken();
			Term termvalue = term();
			return termTail(TermFactory.sub(subtotal, termvalue));
		} else {
			return subtotal;
		}
	}

	// builds the hash table
	private void initMaps() {
		// Parses a full expression inside the brackets, so precedence restarts there, and requires
		// the matching ')' before consuming it.
		unaryOperators.put("(", new TermCompiler() {
			public Term compile() throws FunctionFormatException {
				nextToken();
				Term ret = expression();	
				//Passt das schlie\u00dfende Bracket?
				if (token.getValue().equals(")")) {
					nextToken();
					return ret;
				} else {
					throw new FunctionFormatException("open brace without matching closing brace");
				}
			}
		});
		// Prefix minus applies only to the next power, before any ^ is seen, so -2^2 parses as
		// (-1*2)^2 = 4 and -x*3 as (-1*x)*3.
		unaryOperators.put("-", new TermCompiler() {
			public Term compile() throws FunctionFormatException {
				nextToken();
				Term ret = power();
				return TermFactory.mul(TermFactory.constant(-1), ret);
			}
		});
		// Each function takes only the next power as its argument, so sin x^2 is (sin x)^2 and sin
		// x+1 is (sin x)+1; brackets widen the argument, as in sin(x+1).
		unaryOperators.put("sin", new TermCompiler() {
			public Term compile() throws FunctionFormatException {
				nextToken();
				Term ret = power();
				return TermFactory.sin(ret);
			}
		});
		unaryOperators.put("cos", new TermCompiler() {
			public Term compile() throws FunctionFormatException {
				nextToken();
				Term ret = power();
				return TermFactory.cos(ret);
			}
		});
		unaryOperators.put("tan", new TermCompiler() {
			public Term compile() throws FunctionFormatException {
				nextToken();
				Term ret = power();
				return TermFactory.tan(ret);
			}
		});
		unaryOperators.put("sinh", new TermCompiler() {
			public Term compile() throws FunctionFormatException {
				nextToken();
				Term ret = power();
				return TermFactory.sinh(ret);
			}
		});
		unaryOperators.put("cosh", new TermCompiler() {
			public Term compile() throws FunctionFormatException {
				nextToken();
				Term ret = power();
				return TermFactory.cosh(ret);
			}
		});
		unaryOperators.put("tanh", new TermCompiler() {
			public Term compile() throws FunctionFormatException {
				nextToken();
				Term ret = power();
				return TermFactory.tanh(ret);
			}
		});
		unaryOperators.put("exp", new TermCompiler() {
			public Term compile() throws FunctionFormatException {
				nextToken();
				Term ret = power();
				return TermFactory.exp(ret);
			}
		});
		unaryOperators.put("abs", new TermCompiler() {
			public Term compile() throws FunctionFormatException {
				nextToken();
				Term ret = power();
				return TermFactory.abs(ret);
			}
		});
		unaryOperators.put("asin", new TermCompiler() {
			public Term compile() throws FunctionFormatException {
				nextToken();
				Term ret = power();
				return TermFactory.asin(ret);
			}
		});
		unaryOperators.put("acos", new TermCompiler() {
			public Term compile() throws FunctionFormatException {
				nextToken();
				Term ret = power();
				return TermFactory.acos(ret);
			}
		});
		unaryOperators.put("atan", new TermCompiler() {
			public Term compile() throws FunctionFormatException {
				nextToken();
				Term ret = power();
				return TermFactory.atan(ret);
			}
		});
		unaryOperators.put("ln", new TermCompiler() {
			public Term compile() throws FunctionFormatException {
				nextToken();
				Term ret = power();
				return TermFactory.ln(ret);
			}
		});
		unaryOperators.put("ceil", new TermCompiler() {
			public Term compile() throws FunctionFormatException {
				nextToken();
				Term ret = power();
				return TermFactory.ceil(ret);
			}
		});
		unaryOperators.put("floor", new TermCompiler() {
			public Term compile() throws FunctionFormatException {
				nextToken();
				Term ret = power();
				return TermFactory.floor(ret);
			}
		});
		unaryOperators.put("sqrt", new TermCompiler() {
			public Term compile() throws FunctionFormatException {
				nextToken();
				Term ret = power();
				return TermFactory.sqrt(ret);
			}
		});
		unaryOperators.put("round", new TermCompiler() {
			public Term compile() throws FunctionFormatException {
				nextToken();
				Term ret = power();
				return TermFactory.round(ret);
			}
		});
		unaryOperators.put("signum", new TermCompiler() {
			public Term compile() throws FunctionFormatException {
				nextToken();
				Term ret = power();
				return TermFactory.signum(ret);
			}
		});

	}
}
