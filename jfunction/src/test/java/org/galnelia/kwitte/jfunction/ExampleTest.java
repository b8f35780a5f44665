/*
 * Shows the lex, compile and evaluate cycle: "3+4" is compiled once and prints 7.0, then
 * sin(3*x)+2 is sampled at x = 0.0, 0.5, ..., 9.5, printing each x and its result separated by a
 * tab.
 */
package org.galnelia.kwitte.jfunction;

import org.galnelia.kwitte.jfunction.FunctionFormatException;

public class ExampleTest {
	public static void main(String[] args) throws FunctionFormatException {
		Lexer l = new InfixLexer("3+4");
		TermCompiler c = new InfixCompiler(l);
		
		Term myTerm = c.compile();
		
		System.out.println(myTerm.evaluate(0.0));
		
		
		l = new InfixLexer("sin(3*x)+2");
		c = new InfixCompiler(l);
		myTerm = c.compile();
		
		for (double d=0.0;d<10.0;d+=0.5) {
			double result = myTerm.evaluate(d);
			System.out.println(d+"\t"+result);
		}
		
		
		
	}

}
