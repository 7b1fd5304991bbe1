/*
 * Static helpers that write Android log messages at five levels, gated by the shared DEBUG_MODE
 * value, plus hex dumps of byte arrays, interval timing and raw file writes. Each level method
 * logs only when DEBUG_MODE falls in its range: v for any positive value, d for 1 to 2, i and out
 * for 1 to 3, w for 1 to 4 and e for 1 to 5, while f and checkTime ignore the mode. Byte-array
 * overloads go through dump(int, ...), which builds the hex text and hands it back to the matching
 * string-level method, so both the dump's own zero check and that method's range apply. Null
 * messages are dropped and null tags become empty.
 */
package com.priralio.emotionguitestapp.emotionhelper.util;

import android.util.Log;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SBDebugLog {

	/**
	 * Verbosity gate read by every level method; 0 silences all gated output, and raising it above
	 * 1 drops levels from the bottom, e.g. 3 keeps i, w, e and v but not d.
	 */
	public static int DEBUG_MODE = 1;

	/**
	 * Timestamp prefix for each hex dump; this single instance is shared by all dump calls.
	 */
	private static SimpleDateFormat fDateFormat = new SimpleDateFormat("[yyyy.MM.dd HH:mm:ss:SS] ");

	/**
	 * Start of the interval checkTime reports, in epoch milliseconds; it stays 0 until resetStamp
	 * runs.
	 */
	static long TIMESTAMP = 0;

	/**
	 * DUMP OUT INFO message
	 */
	public static void out(String tag, String msg) {
		if (DEBUG_MODE >= 1 && DEBUG_MODE <= 3) {
			i(tag, msg);
		}
	}

	/**
	 * DUMP OUT ERROR message
	 */
	public static void e(String tag, String msg) {
		// Depth 0 skips the stack trace, so only the message is logged.
		e(tag, 0, msg);
	}

	/**
	 * DUMP OUT ERROR message, with up to depth stack trace lines
	 */
	public static void e(String tag, int depth, String msg) {
		try {
			if (DEBUG_MODE >= 1 && DEBUG_MODE <= 5) {
				if (msg != null) {
					if (tag == null) tag = "";
					if (depth > 0) {
						// A new Exception captures the current stack; element 0 is this method, so
						// the loop below starts at 1.
						Exception e = new Exception();
						StackTraceElement[] elemtns = e.getStackTrace();
						// Incrementing depth makes the loop append depth frames starting with the
						// caller, e.g. depth 2 becomes 3 and appends elements 1 and 2; the clamp
						// to length - 1 keeps the index inside the array.
						depth++;
						if (depth >= elemtns.length) {
							depth = elemtns.length - 1;
						}
						for (int i = 1; i < depth; i++) {
							String tmp = "\n    at " + elemtns[i].getClassName() + "." + elemtns[i].getMethodName() + "(" + elemtns[i].getFileName() + ":" + elemtns[i].getLineNumber() + ")";
							msg += tmp;
						}
					}
					Log.e(tag, msg);
				}
			}
		}
		catch (Exception ex) {
			// Failures while formatting are printed to stderr and not rethrown to the caller.
			ex.printStackTrace();
		}
	}

	/**
	 * DUMP OUT ERROR message regardless of DEBUG_MODE
	 */
	public static void f(String tag, int depth, String msg) {
		// Same trace formatting as e, but with no DEBUG_MODE check, so it logs even when the mode
		// is 0.
		try {
			if (msg != null) {
				if (tag == null) tag = "";
				if (depth > 0) {
					Exception e = new Exception();
					StackTraceElement[] elemtns = e.getStackTrace();
					depth++;
					if (depth >= elemtns.length) {
						depth = elemtns.length - 1;
					}
					for (int i = 1; i < depth; i++) {
						String tmp = "\n    at " + elemtns[i].getClassName() + "." + elemtns[i].getMethodName() + "(" + elemtns[i].getFileName() + ":" + elemtns[i].getLineNumber() + ")";
						msg += tmp;
					}
				}
				Log.e(tag, msg);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * DUMP OUT WARN message
	 */
	public static void w(String tag, String msg) {
		try {
			if (DEBUG_MODE >= 1 && DEBUG_MODE <= 4) {
				if (msg != null) {
					if (tag == null) tag = "";
					Log.w(tag, msg);
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * DUMP OUT INFO message
	 */
	public static void i(String tag, String msg) {
		try {
			if (DEBUG_MODE >= 1 && DEBUG_MODE <= 3) {
				if (msg != null) {
					if (tag == null) tag = "";
					Log.i(tag, msg);
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * DUMP OUT DEBUG message
	 */
	public static void d(String tag, String msg) {
		d(tag, 0, msg);
	}

	/**
	 * DUMP OUT DEBUG message
	 */
	public static void d(String tag, int depth, String msg) {
		try {
			// Debug output needs DEBUG_MODE 1 or 2, the narrowest range of the five level methods.
			if (DEBUG_MODE >= 1 && DEBUG_MODE <= 2) {
				if (msg != null) {
					if (tag == null) tag = "";
					if (depth > 0) {
						Exception e = new Exception();
						StackTraceElement[] elemtns = e.getStackTrace();
						depth++;
						if (depth >= elemtns.length) {
							depth = elemtns.length - 1;
						}
						for (int i = 1; i < depth; i++) {
							String tmp = "\n    at " + elemtns[i].getClassName() + "." + elemtns[i].getMethodName() + "(" + elemtns[i].getFileName() + ":" + elemtns[i].getLineNumber() + ")";
							msg += tmp;
						}
					}
					Log.d(tag, msg);
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * DUMP OUT VERBOSE message
	 */
	public static void v(String tag, String msg) {
		try {
			// Verbose has no upper bound, so any positive mode lets it through.
			if (DEBUG_MODE >= 1) {
				if (msg != null) {
					if (tag == null) tag = "";
					Log.v(tag, msg);
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void out(String tag, int value) {
		if (DEBUG_MODE >= 1 && DEBUG_MODE <= 3) {
			try {
				out(tag, "" + value);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void out(String msg) {
		if (DEBUG_MODE >= 1 && DEBUG_MODE <= 3) {
			try {
				out("", msg);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void out(Exception e) {
		if (DEBUG_MODE >= 1 && DEBUG_MODE <= 3) {
			// The trace goes to stderr through printStackTrace, not to Log, and only in mode 1.
			if (DEBUG_MODE == 1) {
				try {
					e.printStackTrace();
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public static void out(Object object, String msg) {
		if (DEBUG_MODE >= 1 && DEBUG_MODE <= 3) {
			try {
				// The tag is the object's simple class name; a null object throws here and is
				// caught below.
				out(object.getClass().getSimpleName(), msg);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void out(Object object, int value) {
		if (DEBUG_MODE >= 1 && DEBUG_MODE <= 3) {
			try {
				out(object.getClass().getSimpleName(), "" + value);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * DUMP OUT packet stream
	 */
	public static void out(byte[] bytes) {
		if (DEBUG_MODE >= 1 && DEBUG_MODE <= 3) {
			try {
				// Uses the literal tag "DEBUG_MODE" and logs at info level through dump.
				out("DEBUG_MODE", bytes);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * DUMP OUT packet stream
	 */
	public static void out(String tag, byte[] bytes) {
		if (DEBUG_MODE >= 1 && DEBUG_MODE <= 3) {
			try {
				dump(tag, bytes);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * DUMP OUT packet stream
	 */
	public static void v(String tag, byte[] bytes) {
		try {
			// Level 1 selects v inside dump; these overloads use 1 to 5 for v, d, i, w and e.
			dump(1, tag, bytes);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * DUMP OUT packet stream
	 */
	public static void d(String tag, byte[] bytes) {
		try {
			dump(2, tag, bytes);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * DUMP OUT packet stream
	 */
	public static void i(String tag, byte[] bytes) {
		try {
			dump(3, tag, bytes);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * DUMP OUT packet stream
	 */
	public static void w(String tag, byte[] bytes) {
		try {
			dump(4, tag, bytes);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * DUMP OUT packet stream
	 */
	public static void e(String tag, byte[] bytes) {
		try {
			dump(5, tag, bytes);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void resetStamp() {
	    TIMESTAMP = System.currentTimeMillis();
	}

	public static void checkTime(String msg) {
	    // Logs at info level, regardless of DEBUG_MODE, the milliseconds since the last
	    // resetStamp, then resets, so consecutive calls measure back-to-back intervals; with no
	    // earlier reset the first value counts from epoch time 0.
	    Log.i("TIME CHECK", msg + "\t\t@" + (System.currentTimeMillis() - TIMESTAMP));
	    resetStamp();
	}

	public static void dump(String tag, byte[] data) {
	    // Defaults to info level, the same as dump(3, ...).
	    i(tag, data);
	}

	/**
	 * Hex dump, 16 bytes per line followed by their text; logLevel 1..5 is verbose..error
	 */
	public static void dump(int logLevel, String tag, byte[] data) {
		try {
			// Only mode 0 returns early; other out-of-range modes still build the text and are
			// filtered by the level method.
			if (DEBUG_MODE == 0) {
				return;
			}

			String[] cHex = { "0", "1", "2", "3", "4", "5", "6", "7",
					"8", "9", "A", "B", "C", "D", "E", "F" };


			// Works on a copy because control bytes are overwritten with placeholders before the
			// text column is built, leaving the caller's array unchanged; a null array throws here
			// and is caught below.
			byte[] tmp = new byte[data.length];
			System.arraycopy(data, 0, tmp, 0, tmp.length);

			int size = tmp.length;
			String _size = "[" + size + "]\n";
			// The header is the byte count in brackets, then the first row's offset padded by
			// fillSpace.
			StringBuffer dump = new StringBuffer(_size);
			dump.append(fillSpace("0", size));
			dump.append(" | ");

			for (int i = 0; i < size; i++) {

				int value = tmp[i];
				// Masking the sign-extended int keeps only the low byte's nibbles, so byte -1
				// yields F and F, printed as FF.
				int value1 = (value & 0x000000F0);
				int value2 = (value & 0x0000000F);
				value1 = value1 >> 4;
				dump.append(cHex[value1]);
				dump.append(cHex[value2] + " ");

				char charValue = (char) tmp[i];
				// Bytes 0 to 31 become '.' and -128 becomes '_'; other negative bytes cast to
				// chars above space and are kept.
				if (charValue >= '\0' && charValue < ' ') {
					tmp[i] = '.';
				}
				if (value == -128) {
					tmp[i] = '_';
				}

				// After every 16th byte the row is closed with the text of those 16 bytes, and a
				// new row starts with offset i + 1, e.g. 16 then 32.
				if (((i + 1) % 16) == 0) {
					dump.append(" | ");
					dump.append(new String(tmp, i - 15, 16));
					dump.append("\n");
					dump.append(fillSpace("" + (i + 1), size));
					dump.append(" | ");
				}
			}
			// Pads the last row with three spaces per missing byte so its text column lines up;
			// for 20 bytes remain is 4 and 12 blank groups are added, and for a multiple of 16
			// remain is 0, giving a row of 16 blanks and an empty text column.
			int remain = (size % 16);
			for (int i = 0; i < 16 - remain; i++) {
				dump.append("   ");
			}
			dump.append(" | ");
			for (int i = 0; i < remain; i++) {
				int index = size - remain + i;
				char charValue = (char) tmp[index];
				if (charValue >= '\0' && charValue < ' ') {
					tmp[index] = '.';
				}
				if (tmp[index] == -128) {
					tmp[index] = '_';
				}
			}
			// The text bytes are decoded with the platform default charset.
			dump.append(new String(tmp, size - remain, remain));

			String logTime = fDateFormat.format(Calendar.getInstance()
					.getTime());

			// A level outside 1 to 5 builds the dump but logs nothing.
			switch (logLevel) {
			case 1:
				v(tag, logTime + dump.toString());
				break;
			case 2:
				d(tag, logTime + dump.toString());
				break;
			case 3:
				i(tag, logTime + dump.toString());
				break;
			case 4:
				w(tag, logTime + dump.toString());
				break;
			case 5:
				e(tag, logTime + dump.toString());
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static String fillSpace(String source, int size) {
		// Left-pads source with spaces to the digit count of size so offsets line up, e.g. size
		// 300 turns "16" into " 16"; source of at least size characters is returned as is, and
		// sizes below 10 get no padding.
		int len = source.length();
		if (len >= size) {
			return source;
		}
		StringBuffer sb = new StringBuffer(size);
		int digitSize = ("" + size).length();
		for (int i = len; i < digitSize; i++) {
			sb.append(" ");
		}
		sb.append(source);
		return sb.toString();
	}

	public static void dumpFile(String filePath, byte[] data) throws Exception {
		// Creates or overwrites the file with all of data; I/O errors propagate to the caller.
		FileOutputStream output = new FileOutputStream(filePath);
		output.write(data);
		output.flush();
		output.close();
	}

}
