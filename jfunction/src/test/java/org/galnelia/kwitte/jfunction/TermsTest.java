/*
 * Tests Terms on functions of x: evaluating a string directly, compiling it to a Term and
 * evaluating that later, rejecting four malformed strings with FunctionFormatException, and
 * running two main methods with System.out captured.
 */
package org.galnelia.kwitte.jfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TermsTest {

	@Test
	public void evaluatesInfixFunctionsOfX() throws FunctionFormatException {
		// sin takes degrees and binds tighter than +.
		assertEquals(2.0, Terms.evaluate("sin x + 1", 90), 1e-12);
		assertEquals(-7.0, Terms.evaluate("-2^3 + 1"), 1e-12);
		Term t = Terms.compile("(x - 1) * 2 % 5");
		// Trace: (5 - 1) * 2 is 8, and 8 % 5 is 3, so % applies to the whole product, not to 2
		// alone.
		assertEquals(3.0, t.evaluate(5), 1e-12);
	}

	@Test
	public void malformedTermsThrowFunctionFormatException() {
		// an illegal character, a missing bracket, a missing operand, a token left over
		for (String term : new String[] {"3 $ 4", "(x + 1", "x *", "x x"}) {
			try {
				Terms.compile(term);
				fail("compiled: " + term);
			} catch (FunctionFormatException expected) {
				// expected
			}
		}
	}

	@Test
	public void firstCommitsTestMainsRun() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured so the lines the two mains print can be checked below.
		System.setOut(new PrintStream(printed, true));
		try {
			ExampleTest.main(new String[0]);
			CompilerTestJunitX.main(new String[0]);
		} finally {
			// Restored in finally, so a failing main does not leave later tests printing into the
			// buffer.
			System.setOut(out);
		}
		String text = printed.toString();
		assertTrue(text, text.startsWith("7.0\n0.0\t2.0\n"));
		assertTrue(text, text.contains("SUCCESS : testConstant"));
	}
}
