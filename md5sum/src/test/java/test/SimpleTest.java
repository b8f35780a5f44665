/*
 * A main method that prints the MD5 digest of res/Open16.gif, read relative to the working
 * directory, first as byte values and then in hex.
 */
package test;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.galnelia.kwitte.md5sum.ChecksumCalculator;
import org.galnelia.kwitte.md5sum.HexSequenceFormatter;
import org.galnelia.kwitte.md5sum.MD5Calculator;

public class SimpleTest {

    
    public static void main(String[] args) throws IOException {
        ChecksumCalculator c = new MD5Calculator(new File("res/Open16.gif").length());
        FileInputStream in = new FileInputStream("res/Open16.gif");
        byte[] result = c.compute(in);
        // Arrays.toString shows Java's signed bytes, so a byte such as 0xd7 prints as -41, while
        // the hex line shows d7.
        System.out.println(Arrays.toString(result));
        System.out.println(new HexSequenceFormatter().format(result));

    }
}
