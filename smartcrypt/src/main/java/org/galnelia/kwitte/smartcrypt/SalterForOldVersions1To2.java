/*
 * Ignores the input stream, always returning the same eight-byte salt, and writes no header at
 * all.
 */
package org.galnelia.kwitte.smartcrypt;

import java.io.InputStream;
import java.io.OutputStream;

public class SalterForOldVersions1To2 implements Salter {

	@Override
	public byte[] getSalt(InputStream in) {
		// placeholder salt
		return new byte[] { 0, 0, 0, 0,  0,  0, 0,  0 };
	}

	@Override
	public void writeHeader(OutputStream out, byte[] salt) {
		// do nothing
	}

}
