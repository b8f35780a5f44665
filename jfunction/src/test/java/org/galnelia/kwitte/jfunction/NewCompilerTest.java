/*
 * Checks the infix pipeline end to end: each test builds an InfixLexer on a formula string, hands
 * it to an InfixCompiler, compiles it to a Term and evaluates that Term at one value of x. The
 * tests pin down operator precedence, left-to-right grouping, parentheses, parenthesized negative
 * numbers, the built-in functions and the inputs that must raise FunctionFormatException. The
 * tests expect sin, cos and tan to take degrees, while asin, acos and atan are expected to return
 * radians. Each test creates its own lexer and compiler, so no state passes between tests.
 */
package org.galnelia.kwitte.jfunction;

import junit.framework.TestCase;

import org.galnelia.kwitte.jfunction.FunctionFormatException;

/**
 * Tests for the Compiler classes
 *
 */
public class NewCompilerTest extends TestCase {

    /**
     * Value for comparing doubles
     */
    public static final double delta = 0.0001;

    /**
     * A constant ignores the evaluation argument; this test and the other whole-number tests
     * compare results without the delta tolerance, since values like 3.0 are exact in a double.
     */
    public void testConstant() throws FunctionFormatException {
        Lexer l = new InfixLexer("3");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(3.0, c.compile().evaluate(0.0));
    }

    /**
     * x stands for the value passed to evaluate, so evaluating at 3.0 gives 3.0.
     */
    public void testVariable() throws FunctionFormatException {
        Lexer l = new InfixLexer("x");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(3.0, c.compile().evaluate(3.0));
    }

    public void testAdd() throws FunctionFormatException {
        Lexer l = new InfixLexer("3+4");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(7.0, c.compile().evaluate(0.0));
    }

    public void testSub() throws FunctionFormatException {
        Lexer l = new InfixLexer("3-4");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(-1.0, c.compile().evaluate(0.0));
    }

    /**
     * Subtraction and addition group from the left: (3-4)+7 is 6, whereas 3-(4+7) would give -8.
     */
    public void testAddSub() throws FunctionFormatException {
        Lexer l = new InfixLexer("3-4+7");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(6.0, c.compile().evaluate(0.0));
    }

    /**
     * Running total from the left: 3-11=-8, then -20, -18, -22, -27, -18, -14 and finally -21; any
     * regrouping of a minus sign in this long chain changes the result.
     */
    public void testAddSub2() throws FunctionFormatException {
        Lexer l = new InfixLexer("3-11-12+2-4-5+9+4-7");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(-21.0, c.compile().evaluate(0.0));
    }

    public void testAddSub3() throws FunctionFormatException {
        Lexer l = new InfixLexer("3+11+12-2+4+5-9-4+7");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(27.0, c.compile().evaluate(0.0));
    }

    /**
     * Same chain as testAddSub3 with the 12 replaced by x, so evaluating at 12.0 must also give
     * 27.
     */
    public void testAddSub4() throws FunctionFormatException {
        Lexer l = new InfixLexer("3+11+x-2+4+5-9-4+7");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(27.0, c.compile().evaluate(12.0));
    }

    /**
     * Multiplication binds tighter than + and -: with x=12 the sum is 33+12-2+4+45-4+7-25, which
     * gives 70.
     */
    public void testAddSubMul() throws FunctionFormatException {
        Lexer l = new InfixLexer("3*11+x-2+4+5*9-4+7-5*5");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(70.0, c.compile().evaluate(12.0));
    }

    /**
     * With x=12, x/2 is 6 and 5/5 is 1, so 33+6-2+4+45-4+7-1 gives 88.
     */
    public void testAddSubMulDiv() throws FunctionFormatException {
        Lexer l = new InfixLexer("3*11+x/2-2+4+5*9-4+7-5/5");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(88.0, c.compile().evaluate(12.0));
    }

    /**
     * At x=4 the parentheses give 12/6=2; without them the division would bind first.
     */
    public void testBrace() throws FunctionFormatException {
        Lexer l = new InfixLexer("(3+9)/(2+x)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(2.0, c.compile().evaluate(4.0));
    }

    /**
     * Nested parentheses: at x=4, ((2+4)-2) is 4, so 7+12/4 gives 10.
     */
    public void testBrace2() throws FunctionFormatException {
        Lexer l = new InfixLexer("7+(3+9)/((2+x)-2)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(10.0, c.compile().evaluate(4.0));
    }

    /**
     * A minus directly after an opening parenthesis is accepted as a sign, so (-1) yields -1 and
     * 3+(-1) gives 2.
     */
    public void testNegativeNumber() throws FunctionFormatException {
        Lexer l = new InfixLexer("3+(-1)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(2.0, c.compile().evaluate(4.0));
    }

    /**
     * At x=4: (-3)-9 is -12, ((-2)+4*(-1))-2 is -8, their quotient is 1.5, and adding 7 gives 8.5.
     */
    public void testNegativeNumber2() throws FunctionFormatException {
        Lexer l = new InfixLexer("7+((-3)-9)/(((-2)+x*(-1))-2)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(8.5, c.compile().evaluate(4.0));
    }

    /**
     * % is the remainder operator: 7 % 3 gives 1, and the spaces around it are accepted.
     */
    public void testMod() throws FunctionFormatException {
        Lexer l = new InfixLexer("7 % 3");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(1.0, c.compile().evaluate(4.0));
    }

    /**
     * Passes only if a FunctionFormatException comes from building the lexer or from compiling; a
     * compile that succeeds reaches fail(). Here two plus signs in a row must be rejected.
     */
    public void testException1() {
        try {
            Lexer l = new InfixLexer("7++((-3)-9)/(((-2)+x*(-1))-2)");
            TermCompiler c = new InfixCompiler(l);
            c.compile();
        } catch (FunctionFormatException e) {
            return;
        }
        fail();
    }

    /**
     * A leading + is rejected, unlike a minus sign placed inside parentheses.
     */
    public void testException2() {
        try {
            Lexer l = new InfixLexer("+7+((-3)-9)/(((-2)+x*(-1))-2)");
            TermCompiler c = new InfixCompiler(l);
            c.compile();
        } catch (FunctionFormatException e) {
            return;
        }
        fail();
    }

    /**
     * A closing parenthesis with no matching opening one must be rejected.
     */
    public void testException3() {
        try {
            Lexer l = new InfixLexer(")7+((-3)-9)/(((-2)+x*(-1))-2)");
            TermCompiler c = new InfixCompiler(l);
            c.compile();
        } catch (FunctionFormatException e) {
            return;
        }
        fail();
    }

    /**
     * This formula has seven opening parentheses but only six closing ones, so the unbalanced
     * input must be rejected.
     */
    public void testException4() {
        try {
            Lexer l = new InfixLexer("7+(((-3)-9)/(((-2)+x*(-1))-2)");
            TermCompiler c = new InfixCompiler(l);
            c.compile();
        } catch (FunctionFormatException e) {
            return;
        }
        fail();
    }

    /**
     * A word that is neither x nor a known function name must be rejected.
     */
    public void testException7() {
        try {
            Lexer l = new InfixLexer("KAFFEEAUTOMAT");
            TermCompiler c = new InfixCompiler(l);
            c.compile();
        } catch (FunctionFormatException e) {
            return;
        }
        fail();
    }

    /**
     * A function name with no argument list after it is rejected.
     */
    public void testException8() {
        try {
            Lexer l = new InfixLexer("sin");
            TermCompiler c = new InfixCompiler(l);
            c.compile();
        } catch (FunctionFormatException e) {
            return;
        }
        fail();
    }

    /**
     * Empty parentheses after a function name are rejected, so a function call needs an argument.
     */
    public void testException9() {
        try {
            Lexer l = new InfixLexer("sin()");
            TermCompiler c = new InfixCompiler(l);
            c.compile();
        } catch (FunctionFormatException e) {
            return;
        }
        fail();
    }

    /**
     * sin takes its argument in degrees, so sin(30) is 0.5; results that are not exact are
     * compared within delta.
     */
    public void testSin() throws FunctionFormatException {
        Lexer l = new InfixLexer("sin(30)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(0.5, c.compile().evaluate(12.0), delta);
    }

    /**
     * At x=6 the argument is 90/3=30 degrees, giving 0.5.
     */
    public void testSin2() throws FunctionFormatException {
        Lexer l = new InfixLexer("sin(90/(x-3))");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(0.5, c.compile().evaluate(6.0), delta);
    }

    public void testCos() throws FunctionFormatException {
        Lexer l = new InfixLexer("cos(60)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(0.5, c.compile().evaluate(12.0), delta);
    }

    /**
     * At x=3 the argument is 90/1.5=60 degrees, whose cosine is 0.5.
     */
    public void testCos2() throws FunctionFormatException {
        Lexer l = new InfixLexer("cos(90/(x-1.5))");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(0.5, c.compile().evaluate(3.0), delta);
    }

    public void testTan() throws FunctionFormatException {
        Lexer l = new InfixLexer("tan(45)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(1.0, c.compile().evaluate(12.0), delta);
    }

    /**
     * At x=3.5 the argument is 90/2=45 degrees, whose tangent is 1.
     */
    public void testTan2() throws FunctionFormatException {
        Lexer l = new InfixLexer("tan(90/(x-1.5))");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(1.0, c.compile().evaluate(3.5), delta);
    }

    public void testExp() throws FunctionFormatException {
        Lexer l = new InfixLexer("exp(2)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(7.389056099, c.compile().evaluate(3.5), delta);
    }

    /**
     * Unlike sin, cos and tan, sinh uses its argument unconverted: sinh(-8.9) is about -3665.987.
     */
    public void testSinh() throws FunctionFormatException {
        Lexer l = new InfixLexer("sinh(x)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(-3665.98670138, c.compile().evaluate(-8.9), delta);
    }

    public void testCosh() throws FunctionFormatException {
        Lexer l = new InfixLexer("cosh(x)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(11013.23292, c.compile().evaluate(-10.0), delta);
    }

    public void testTanh() throws FunctionFormatException {
        Lexer l = new InfixLexer("tanh(x)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(0.19738, c.compile().evaluate(0.2), delta);
    }

    public void testAbs() throws FunctionFormatException {
        Lexer l = new InfixLexer("abs(x)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(0.2, c.compile().evaluate(-0.2), delta);
    }

    public void testAbs2() throws FunctionFormatException {
        Lexer l = new InfixLexer("abs(x)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(0.2, c.compile().evaluate(0.2), delta);
    }

    /**
     * asin returns radians: asin(-0.2) is about -0.20136.
     */
    public void testAsin() throws FunctionFormatException {
        Lexer l = new InfixLexer("asin(x)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(-0.20136, c.compile().evaluate(-0.2), delta);
    }

    public void testAcos() throws FunctionFormatException {
        Lexer l = new InfixLexer("acos(x)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(1.77215, c.compile().evaluate(-0.2), delta);
    }

    public void testAtan() throws FunctionFormatException {
        Lexer l = new InfixLexer("atan(-7)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(-1.4289, c.compile().evaluate(-0.2), delta);
    }

    public void testLn() throws FunctionFormatException {
        Lexer l = new InfixLexer("ln(10)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(2.302585092994046, c.compile().evaluate(-0.2), delta);
    }

    public void testPow() throws FunctionFormatException {
        Lexer l = new InfixLexer("3^2");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(9.0, c.compile().evaluate(-0.2), delta);
    }

    /**
     * ^ binds tighter than *: at x=2, 2*3^2*0.5 is 2*9*0.5=9 and 7+2^2+4 is 15, giving 24, whereas
     * reading (2*3)^2 would give 36 before halving.
     */
    public void testPow2() throws FunctionFormatException {
        Lexer l = new InfixLexer("2*3^x*0.5+(7+x^2+4)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(24.0, c.compile().evaluate(2.0), delta);
    }

    /**
     * Same formula as testPow2 with x-5 in place of x, so x=7 gives the same 24; it checks that a
     * parenthesized exponent and a parenthesized base are both accepted.
     */
    public void testPow3() throws FunctionFormatException {
        Lexer l = new InfixLexer("2*3^(x - 5)*0.5+(7+(x-5)^2+4)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(24.0, c.compile().evaluate(7.0), delta);
    }

    public void testCeil() throws FunctionFormatException {
        Lexer l = new InfixLexer("ceil(1.1)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(2.0, c.compile().evaluate(7.0), delta);
    }

    public void testFloor() throws FunctionFormatException {
        Lexer l = new InfixLexer("floor(1.1)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(1.0, c.compile().evaluate(7.0), delta);
    }

    /**
     * Parentheses around a whole function call are accepted.
     */
    public void testSqrt() throws FunctionFormatException {
        Lexer l = new InfixLexer("(sqrt(25))");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(5.0, c.compile().evaluate(7.0), delta);
    }

    public void testRound() throws FunctionFormatException {
        Lexer l = new InfixLexer("(round(1.1))");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(1.0, c.compile().evaluate(7.0), delta);
    }
    /**
     * A value exactly halfway, 1.5, rounds to 2.
     */
    public void testRound2() throws FunctionFormatException {
        Lexer l = new InfixLexer("(round(x))");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(2.0, c.compile().evaluate(1.5), delta);
    }

    public void testSignum() throws FunctionFormatException {
        Lexer l = new InfixLexer("signum(x)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(1.0, c.compile().evaluate(7.7), delta);
    }

    /**
     * signum of a negative argument gives -1.0; the x value passed to evaluate plays no part.
     */
    public void testSignum2() throws FunctionFormatException {
        Lexer l = new InfixLexer("signum(-1)");
        TermCompiler c = new InfixCompiler(l);
        assertEquals(-1.0, c.compile().evaluate(7.7), delta);
    }
}
