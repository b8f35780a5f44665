/*
 * Checks infix compilation through its results. Each test wraps a string in an InfixLexer, hands
 * that lexer to an InfixCompiler, calls compile to get a Term and evaluates it at a chosen x, so
 * one assertion covers parsing, precedence and the built-in functions together. The failure tests
 * expect compile itself to throw FunctionFormatException for malformed text.
 */
package org.galnelia.kwitte.jfunction;

import junit.framework.TestCase;

import org.galnelia.kwitte.jfunction.FunctionFormatException;

public class InfixCompilerTest extends TestCase {

	/**
	 * Tolerance for the transcendental functions, whose results are inexact in double arithmetic;
	 * the plain arithmetic assertions compare without it.
	 */
	public final static double delta = 0.0001; 
	

	public void testConstant() throws FunctionFormatException {
		Lexer l = new InfixLexer("3");
		TermCompiler c = new InfixCompiler(l);
		
		// Without a delta the values must match exactly; the argument 0.0 has no effect because
		// the expression holds no x.
		assertEquals(3.0,c.compile().evaluate( 0.0));
	}

	public void testVariable() throws FunctionFormatException {
		Lexer l = new InfixLexer("x");
		TermCompiler c = new InfixCompiler(l);
		
		assertEquals(3.0,c.compile().evaluate( 3.0));
	}
	
	public void testAdd() throws FunctionFormatException {
		Lexer l = new InfixLexer("3+4");
		TermCompiler c = new InfixCompiler(l);
		
		
		assertEquals(7.0,c.compile().evaluate( 0.0));
	}

	public void testSub() throws FunctionFormatException {
		Lexer l = new InfixLexer("3-4");
		TermCompiler c = new InfixCompiler(l);
		
		
		assertEquals(-1.0,c.compile().evaluate( 0.0));
	}
	
	public void testAddSub() throws FunctionFormatException {
		Lexer l = new InfixLexer("3-4+7");
		TermCompiler c = new InfixCompiler(l);
		
		
		assertEquals(6.0,c.compile().evaluate( 0.0));
	}

	public void testAddSub2() throws FunctionFormatException {
		Lexer l = new InfixLexer("3-11-12+2-4-5+9+4-7");
		TermCompiler c = new InfixCompiler(l);
		
		
		// Passes only with left-to-right grouping: 3-11=-8, then -20, -18, -22, -27, -18, -14,
		// -21; grouping from the right would give another result.
		assertEquals(-21.0,c.compile().evaluate( 0.0));
	}
	
	public void testAddSub3() throws FunctionFormatException {
		Lexer l = new InfixLexer("3+11+12-2+4+5-9-4+7");
		TermCompiler c = new InfixCompiler(l);
		
		
		assertEquals(27.0,c.compile().evaluate( 0.0));
	}
	
	public void testAddSub4() throws FunctionFormatException {
		Lexer l = new InfixLexer("3+11+x-2+4+5-9-4+7");
		TermCompiler c = new InfixCompiler(l);
		
		
		assertEquals(27.0,c.compile().evaluate( 12.0));
	}
	
	
	public void testAddSubMul() throws FunctionFormatException {
		Lexer l = new InfixLexer("3*11+x-2+4+5*9-4+7-5*5");
		TermCompiler c = new InfixCompiler(l);
		
		
		// Multiplication binds tighter than addition: with x=12 this is 33+12-2+4+45-4+7-25 = 70.
		assertEquals(70.0,c.compile().evaluate( 12.0));
	}
	
	public void testAddSubMulDiv() throws FunctionFormatException {
		Lexer l = new InfixLexer("3*11+x/2-2+4+5*9-4+7-5/5");
		TermCompiler c = new InfixCompiler(l);
		
		
		// Division has the same precedence as multiplication: x/2 is 6 and 5/5 is 1, so
		// 33+6-2+4+45-4+7-1 = 88.
		assertEquals(88.0,c.compile().evaluate( 12.0));
	}
	
	
	public void testBrace() throws FunctionFormatException {
		Lexer l = new InfixLexer("(3+9)/(2+x)");
		TermCompiler c = new InfixCompiler(l);
		
		
		assertEquals(2.0,c.compile().evaluate( 4.0));
	}
	
	
	public void testBrace2() throws FunctionFormatException {
		Lexer l = new InfixLexer("7+(3+9)/((2+x)-2)");
		TermCompiler c = new InfixCompiler(l);
		
		
		// With x=4 the inner group (2+x)-2 is 4, so 12/4=3 and 7+3=10.
		assertEquals(10.0,c.compile().evaluate( 4.0));
	}
	
	public void testNegativeNumber() throws FunctionFormatException {
		Lexer l = new InfixLexer("3+(-1)");
		TermCompiler c = new InfixCompiler(l);
		
		
		// A minus sign is accepted at the start of a parenthesised group, giving 3+(-1)=2.
		assertEquals(2.0,c.compile().evaluate( 4.0));
	}
	
	public void testNegativeNumber2() throws FunctionFormatException {
		Lexer l = new InfixLexer("7+((-3)-9)/(((-2)+x*(-1))-2)");
		TermCompiler c = new InfixCompiler(l);
		
		
		// With x=4: (-3)-9=-12, (-2)+4*(-1)=-6, minus 2 gives -8, -12/-8=1.5, and 7+1.5=8.5.
		assertEquals(8.5,c.compile().evaluate( 4.0));
	}
	
	public void testException1() {
		try {
			Lexer l = new InfixLexer("7++((-3)-9)/(((-2)+x*(-1))-2)");
			TermCompiler c = new InfixCompiler(l);
			c.compile();
		} catch (FunctionFormatException e) {
			return;
		}
		
		// Reached only if compile accepted the text; catching the exception returns early and so
		// passes. In this case the plus sign is doubled.
		fail();
	}
	
	public void testException2() {
		try {
			// A leading plus is rejected, unlike the leading minus inside parentheses in
			// testNegativeNumber.
			Lexer l = new InfixLexer("+7+((-3)-9)/(((-2)+x*(-1))-2)");
			TermCompiler c = new InfixCompiler(l);
			c.compile();
		} catch (FunctionFormatException e) {
			return;
		}
		
		fail();
	}
	
	public void testException3() {
		try {
			// A closing parenthesis appears before any opening one.
			Lexer l = new InfixLexer(")7+((-3)-9)/(((-2)+x*(-1))-2)");
			TermCompiler c = new InfixCompiler(l);
			c.compile();
		} catch (FunctionFormatException e) {
			return;
		}
		
		fail();
	}

	
	public void testException4() {
		try {
			// There is one more opening than closing parenthesis.
			Lexer l = new InfixLexer("7+(((-3)-9)/(((-2)+x*(-1))-2)");
			TermCompiler c = new InfixCompiler(l);
			c.compile();
		} catch (FunctionFormatException e) {
			return;
		}
		
		fail();
	}

	public void testException5() {
		try {
			// There are seven closing parentheses against six opening ones.
			Lexer l = new InfixLexer("7+((-3)-9)/(((-2))+x*(-1))-2)");
			TermCompiler c = new InfixCompiler(l);
			c.compile();
		} catch (FunctionFormatException e) {
			return;
		}
		
		fail();
	}
	
	public void testException6() {
		try {
			// The parenthesis after 2 already closes the outer group, so the last one is
			// unmatched.
			Lexer l = new InfixLexer("(3+(4)+2)+1)");
			TermCompiler c = new InfixCompiler(l);
			c.compile();
		} catch (FunctionFormatException e) {
			return;
		}
		
		fail();
	}
	
	public void testException7() {
		try {
			// The text is neither a number, the variable x nor any function name these tests use.
			Lexer l = new InfixLexer("KAFFEEAUTOMAT");
			TermCompiler c = new InfixCompiler(l);
			c.compile();
		} catch (FunctionFormatException e) {
			return;
		}
		
		fail();
	}
	
	public void testException8() {
		try {
			// A function name with no parenthesised argument.
			Lexer l = new InfixLexer("sin");
			TermCompiler c = new InfixCompiler(l);
			c.compile();
		} catch (FunctionFormatException e) {
			return;
		}
		
		fail();
	}
	
	public void testException9() {
		try {
			// The parentheses are present but the argument is empty.
			Lexer l = new InfixLexer("sin()");
			TermCompiler c = new InfixCompiler(l);
			c.compile();
		} catch (FunctionFormatException e) {
			return;
		}
		
		fail();
	}
	
	
	
	public void testSin() throws FunctionFormatException {
		Lexer l = new InfixLexer("sin(30)");
		TermCompiler c = new InfixCompiler(l);
		
		
		// The expected 0.5 shows the trigonometric functions take degrees: sin of 30 degrees is
		// 0.5, while 30 radians would not give it.
		assertEquals(0.5,c.compile().evaluate( 12.0),delta);
	}
	
	public void testSin2() throws FunctionFormatException {
		Lexer l = new InfixLexer("sin(90/(x-3))");
		TermCompiler c = new InfixCompiler(l);
		
		
		// At x=6, 90/(x-3) is 30, so this repeats testSin with a computed argument.
		assertEquals(0.5,c.compile().evaluate( 6.0),delta);
	}
	
	public void testCos() throws FunctionFormatException {
		Lexer l = new InfixLexer("cos(60)");
		TermCompiler c = new InfixCompiler(l);
		
		
		assertEquals(0.5,c.compile().evaluate( 12.0),delta);
	}
	
	public void testCos2() throws FunctionFormatException {
		Lexer l = new InfixLexer("cos(90/(x-1.5))");
		TermCompiler c = new InfixCompiler(l);
		
		
		// At x=3, 90/1.5 is 60 degrees, whose cosine is 0.5.
		assertEquals(0.5,c.compile().evaluate( 3.0),delta);
	}
	
	public void testTan() throws FunctionFormatException {
		Lexer l = new InfixLexer("tan(45)");
		TermCompiler c = new InfixCompiler(l);
		
		
		assertEquals(1.0,c.compile().evaluate( 12.0),delta);
	}
	
	public void testTan2() throws FunctionFormatException {
		Lexer l = new InfixLexer("tan(90/(x-1.5))");
		TermCompiler c = new InfixCompiler(l);
		
		
		// At x=3.5 the argument is 90/2 = 45 degrees, whose tangent is 1.
		assertEquals(1.0,c.compile().evaluate( 3.5),delta);
	}
	
	public void testExp() throws FunctionFormatException {
		Lexer l = new InfixLexer("exp(2)");
		TermCompiler c = new InfixCompiler(l);
		
		
		// Approximately e squared; the delta absorbs the truncated digits.
		assertEquals(7.389056099,c.compile().evaluate( 3.5),delta);
	}
	
	public void testSinh() throws FunctionFormatException {
		Lexer l = new InfixLexer("sinh(x)");
		TermCompiler c = new InfixCompiler(l);
		
		
		// A negative argument must give a negative hyperbolic sine, while cosh of a negative
		// argument stays positive.
		assertEquals(-3665.98670138,c.compile().evaluate( -8.9),delta);
	}
	
	
	
	public void testCosh() throws FunctionFormatException {
		Lexer l = new InfixLexer("cosh(x)");
		TermCompiler c = new InfixCompiler(l);
		
		
		assertEquals(11013.23292,c.compile().evaluate( -10.0),delta);
	}
	
	public void testTanh() throws FunctionFormatException {
		Lexer l = new InfixLexer("tanh(x)");
		TermCompiler c = new InfixCompiler(l);
		
		
		assertEquals(0.19738,c.compile().evaluate( 0.2),delta);
	}
	
	public void testAbs() throws FunctionFormatException {
		Lexer l = new InfixLexer("abs(x)");
		
		TermCompiler c = new InfixCompiler(l);
		
		
		// Together with testAbs2, covers both signs of the argument.
		assertEquals(0.2,c.compile().evaluate( -0.2),delta);
	}
	
	public void testAbs2() throws FunctionFormatException {
		Lexer l = new InfixLexer("abs(x)");
		TermCompiler c = new InfixCompiler(l);
		
		
		assertEquals(0.2,c.compile().evaluate(0.2),delta);
	}
	
}
