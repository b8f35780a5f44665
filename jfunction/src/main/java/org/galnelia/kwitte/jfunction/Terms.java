package org.galnelia.kwitte.jfunction;

/**
 * An utility class that provides static methods to compile and evaluate terms.
 */
public final class Terms {
	private Terms() {
		super();
	}

	/**
	 * Compiles the given function.
	 * @param term the function to compile
	 * @return the compiled function
	 * @throws FunctionFormatException
	 */
	public static Term compile(final String term) throws FunctionFormatException {	
		// Each call builds a new lexer and compiler, since both hold parse state.
		Lexer lexer = new InfixLexer(term);
		TermCompiler compiler = new InfixCompiler(lexer);
		return compiler.compile();
	}

	/**
	 * Compiles and evaluates the given function.
	 * @param term the function to evaluate
	 * @param value the value to evaluate
	 * @return the value of the function at the specified point
	 * @throws FunctionFormatException
	 */
	public static double evaluate(final String term, final double value) throws FunctionFormatException {		
		// Recompiles on every call. To evaluate one function at many points, keep the Term from
		// compile.
		return compile(term).evaluate(value);
	}

	/**
	 * Compiles and evaluates the given function.
	 * The value 0 is entered as x.
	 * @param term the function to evaluate
	 * @return the value of the function at x = 0
	 * @throws FunctionFormatException
	 */
	public static double evaluate(final String term) throws FunctionFormatException {
		// Uses x = 0, so "x + 1" gives 1 and "cos x" gives 1.
		return compile(term).evaluate(0);	
	}
}
