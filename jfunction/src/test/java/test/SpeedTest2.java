/*
 * Compares how long ten million Math.sin calls take with and without a Math.toRadians conversion
 * of the argument. Each timing method prints its elapsed seconds and appends its last result to
 * the shared list l.
 */
package test;

import java.util.ArrayList;
import java.util.List;

public class SpeedTest2 {
    private static List<Double> l = new ArrayList<Double>();
    public static final int LOOPS_2 = 10000000;

    public static void main(String[] args) {

        // Each variant runs twice, so the second pair is timed after both loops have already run
        // once.
        noRadians();
        radians();
        noRadians();
        radians();

        // Printing the list shows every loop's final value.
        System.out.println(l);
    }

    private static void noRadians() {
        double res = 0.0;
        long starttime = System.currentTimeMillis();
        for (double i = 0; i < LOOPS_2; i++) {
            res = Math.sin(i * -1 - 2);
        }
        System.out.println("evaluating inline without rad conversion: " + ((double) (System.currentTimeMillis() - starttime) / 1000));
        l.add(res);
    }

    private static void radians() {
        double res = 0.0;
        long starttime = System.currentTimeMillis();
        for (double i = 0; i < LOOPS_2; i++) {
            res = Math.sin(Math.toRadians(i * -1 - 2));
        }
        System.out.println("evaluating inline with rad conversion: " + ((double) (System.currentTimeMillis() - starttime) / 1000));
        l.add(res);
    }
}
