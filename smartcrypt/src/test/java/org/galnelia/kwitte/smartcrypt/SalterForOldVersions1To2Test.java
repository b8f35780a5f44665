/*
 * Checks that the salter for versions 1 to 2 takes no salt from a stream, giving eight zero bytes
 * without reading, and writes no header.
 */
package org.galnelia.kwitte.smartcrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class SalterForOldVersions1To2Test {

	@Test
	public void oldVersionsHaveAZeroSaltAndNoHeader() throws IOException {
		Salter salter = new SalterForOldVersions1To2();
		ByteArrayInputStream in = new ByteArrayInputStream(new byte[] {1, 2, 3});
		assertArrayEquals(new byte[8], salter.getSalt(in));
		// the file's data stays unread
		assertEquals(3, in.available());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Any salt is ignored: a nonzero one still yields zero header bytes.
		salter.writeHeader(out, new byte[] {7, 7, 7, 7, 7, 7, 7, 7});
		assertEquals(0, out.size());
	}
}
