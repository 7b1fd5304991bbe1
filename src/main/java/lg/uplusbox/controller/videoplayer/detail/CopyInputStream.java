/*
 * Reads the whole input stream into memory once, during construction. getCopy can then return any
 * number of fresh streams over the same bytes. A read error simply ends the copy with the bytes
 * read so far.
 */
package lg.uplusbox.controller.videoplayer.detail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CopyInputStream {
	private ByteArrayOutputStream mBOS = new ByteArrayOutputStream();
	private InputStream mIS;

	public CopyInputStream(InputStream is) {
		mIS = is;

		try {
			copyStream();
		} catch (IOException e) {
		}
	}

	private int copyStream() throws IOException {
		byte[] tmpByte = new byte[254];
		int inputByte = 0;
		int nBytes = 0;

		while ( -1 != (inputByte = mIS.read(tmpByte)) ) {
			nBytes += tmpByte.length;
			mBOS.write(tmpByte, 0, inputByte);
		}

		return nBytes;
	}

	public InputStream getCopy () {
		return new ByteArrayInputStream(mBOS.toByteArray());
	}

	public void close() throws IOException {
		mIS.close();
		mBOS.close();
	}
}
