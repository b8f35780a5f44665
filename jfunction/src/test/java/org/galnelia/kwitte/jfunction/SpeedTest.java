/*
 * Times a compiled Term against the same formula written directly in Java. It compiles one formula
 * through InfixLexer and InfixCompiler, evaluates it ten million times, then computes the
 * equivalent expression inline with Math.sin and Math.toRadians, printing each elapsed time in
 * seconds.
 */
package org.galnelia.kwitte.jfunction;

import org.galnelia.kwitte.jfunction.FunctionFormatException;

/**
 * Test the speed
 *
 */
public class SpeedTest {
    /**
     * counter
     */
    public static final int LOOPS_1 = 16000;

    /**
     * counter
     */
    public static final int LOOPS_2 = 10000000;

    /**
     * counter
     */
    public static final int LOOPS_3 = 100000000;
    /**
     * Main method
     * @param args argument string
     * @throws FunctionFormatException in case of an error
     */
    public static void main(String[] args)
            throws FunctionFormatException {
        Term n = null;

        long starttime = System.currentTimeMillis();
        Lexer l = new InfixLexer("7+((-3)-9)/(((-2)+sin(x*(-1))-2))");
        TermCompiler c = new InfixCompiler(l);
        n = c.compile();

        // The clock restarts here, so the printed time covers evaluation only, not compiling.
        starttime = System.currentTimeMillis();
        for (double i = 0; i < LOOPS_2; i++) {
           n.evaluate(i);
        }

        System.out.println("evaluating: " + ((double) (System.currentTimeMillis() - starttime) / 1000));
        double res = 0.0;
        starttime = System.currentTimeMillis();
        for (double i = 0; i < LOOPS_2; i++) {
            // Math.toRadians matches the compiled sin, which takes degrees.
            res = 7 + (-3.0 - 9) / (((-2) + Math.sin(Math.toRadians(i * -1)) - 2));
        }
        // Printing res makes the inline loop's last result visible.
        System.out.println("result: " + res);
        System.out.println("evaluating inline: " + ((double) (System.currentTimeMillis() - starttime) / 1000));

    }

}
