/*
 * JTiger tests that hash res/Open16.gif, a path relative to the working directory, with the MD5
 * calculator and compare the result to fixed digests. They also check that the hex formatter
 * writes each byte as two digits.
 */
package test;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.galnelia.kwitte.md5sum.ChecksumCalculator;
import org.galnelia.kwitte.md5sum.HexSequenceFormatter;
import org.galnelia.kwitte.md5sum.MD5Calculator;
import org.jtiger.assertion.Basic;
import org.jtiger.framework.Category;
import org.jtiger.framework.Fixture;
import org.jtiger.framework.Test;

@Fixture("Md5test")
public final class Md5test {

    
    /**
     * This test and the next one only print a line and assert that 4 equals 4, so they pass
     * whatever the code under test does.
     */
    @Test("here")
    @Category("md5")
    public void exampleTestCase() {
        System.out.println("it's mee");
        Basic.assertEqual(4, 4);
    }

    @Test("here2")
    @Category("md5")
    public void exampleTestCase2() {
        System.out.println("me too");
        Basic.assertEqual(4, 4);
    }
    
    /**
     * The digest must equal these 16 bytes exactly, so the test fails if the content of the file
     * changes.
     */
    @Test("md5resulttest")
    @Category("md5")
    public void md5resulttest() throws IOException {
        ChecksumCalculator c = new MD5Calculator(new File("res/Open16.gif").length());
        FileInputStream in = new FileInputStream("res/Open16.gif");
        byte[] result = c.compute(in);
        byte[] compare = new byte[] {(byte)0xd7,(byte)0xd2,(byte)0x1e, (byte)0x3d,(byte)0x99,(byte)0x11,(byte)0xec,(byte)0x17,(byte)0xfb,(byte)0xb7,(byte)0xbe,(byte)0x4a,(byte)0x84,(byte)0x7b,(byte)0x75,(byte)0xb9};
        System.out.println(Arrays.toString(result));
        Basic.assertTrue(Arrays.equals(compare, result));

    }
    
    /**
     * The expected bytes differ from the ones above only in the fourth byte, so this test passes
     * only if the result does not match them.
     */
    @Test("md5resulttest")
    @Category("md5")
    public void md5resulttest2() throws IOException {
        ChecksumCalculator c = new MD5Calculator(new File("res/Open16.gif").length());
        FileInputStream in = new FileInputStream("res/Open16.gif");
        byte[] result = c.compute(in);
        byte[] compare = new byte[] {(byte)0xd7,(byte)0xd2,(byte)0x1e, (byte)0x01,(byte)0x99,(byte)0x11,(byte)0xec,(byte)0x17,(byte)0xfb,(byte)0xb7,(byte)0xbe,(byte)0x4a,(byte)0x84,(byte)0x7b,(byte)0x75,(byte)0xb9};
        System.out.println(Arrays.toString(result));
        Basic.assertTrue(!Arrays.equals(compare, result));

    }

    @Test("format")
    @Category("format")
    public void formatTest() throws IOException {
        
        // Each byte becomes two digits with a leading zero: 0x0a gives "0a" and 0x0f gives "0f",
        // joined as "0a0f".
        String test1 = new HexSequenceFormatter().format(new byte[] {0xa,0xf});
        System.out.println("->" + test1);
        Basic.assertEqual("0a0f", test1);

    }
    
 }
