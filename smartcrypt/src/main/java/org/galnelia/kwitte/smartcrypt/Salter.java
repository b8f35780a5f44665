/*
 * Declares reading a salt from a stream and writing it as a stream header.
 */
package org.galnelia.kwitte.smartcrypt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Salter {

	public byte[] getSalt(InputStream in)
			throws IOException;


	public void writeHeader(OutputStream out, byte[] salt)
			throws IOException;

}
