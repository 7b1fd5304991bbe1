/*
 * Stand-in for the MMS library's PduParser (com.google.android.mms.pdu_alt): reads an MMS PDU in the
 * binary form of the OMA MMS encapsulation (WSP-encoded headers, then a multipart body). It reads
 * the headers a message is stored with and the body parts of an m-retrieve-conf; every other header
 * is skipped by its WSP length. Answers null for data that is not such a PDU.
 */
package com.google.android.mms.pdu_alt;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PduParser {

    private static final int QUOTE = 0x7F;
    private static final int QUOTED_STRING = 0x22;
    private static final int LENGTH_QUOTE = 31;

    // Well-known parameter and part header codes (WSP).
    private static final int PARAM_CHARSET = 0x01;
    private static final int PARAM_NAME = 0x05;
    private static final int PARAM_FILENAME = 0x06;
    private static final int PARAM_NAME_2 = 0x17;
    private static final int PARAM_FILENAME_2 = 0x18;
    private static final int PART_CONTENT_LOCATION = 0x0E;
    private static final int PART_CONTENT_DISPOSITION = 0x2E;
    private static final int PART_CONTENT_DISPOSITION_2 = 0x45;
    private static final int PART_CONTENT_ID = 0x40;

    private static final String MULTIPART = "application/vnd.wap.multipart";

    private final byte[] mData;
    private final boolean mParseContentDisposition;
    private int mPos;

    public PduParser(byte[] pduDataStream, boolean parseContentDisposition) {
        mData = pduDataStream;
        mParseContentDisposition = parseContentDisposition;
    }

    public GenericPdu parse() {
        if (mData == null || mData.length == 0) {
            return null;
        }
        try {
            mPos = 0;
            PduHeaders headers = parseHeaders();
            int type = headers.getInt(PduHeaders.MESSAGE_TYPE, -1);
            if (type < 0) {
                return null;
            }
            if (type == PduHeaders.MESSAGE_TYPE_NOTIFICATION_IND) {
                return new NotificationInd(headers);
            }
            if (type != PduHeaders.MESSAGE_TYPE_RETRIEVE_CONF) {
                return new GenericPdu(headers);
            }
            List<PduPart> parts = new ArrayList<PduPart>();
            String contentType = headers.getText(PduHeaders.CONTENT_TYPE);
            if (contentType != null && contentType.startsWith(MULTIPART)) {
                parseParts(parts);
            } else if (mPos < mData.length) {
                PduPart part = new PduPart();
                part.contentType = contentType;
                part.data = Arrays.copyOfRange(mData, mPos, mData.length);
                parts.add(part);
            }
            return new RetrieveConf(headers, parts);
        } catch (RuntimeException e) {
            // Truncated or malformed data.
            return null;
        }
    }

    private PduHeaders parseHeaders() {
        PduHeaders headers = new PduHeaders();
        while (mPos < mData.length) {
            int b = peek();
            if (b < 0x80) {
                // An application header: a text name and a text value.
                readText();
                readText();
                continue;
            }
            mPos++;
            int field = b & 0x7F;
            switch (field) {
                case PduHeaders.MESSAGE_TYPE:
                case PduHeaders.MMS_VERSION:
                case PduHeaders.PRIORITY:
                case PduHeaders.RETRIEVE_STATUS:
                    headers.set(field, next());
                    break;
                case PduHeaders.TRANSACTION_ID:
                case PduHeaders.MESSAGE_ID:
                case PduHeaders.CONTENT_LOCATION:
                    headers.set(field, readText());
                    break;
                case PduHeaders.SUBJECT:
                    headers.set(field, readEncodedString());
                    break;
                case PduHeaders.TO:
                case PduHeaders.CC:
                case PduHeaders.BCC:
                    headers.append(field, readEncodedString());
                    break;
                case PduHeaders.FROM: {
                    int end = readValueLength();
                    end += mPos;
                    // 0x80: the address follows; 0x81: the sender is to be filled in by the relay.
                    if (next() == 0x80) {
                        headers.set(field, readEncodedString());
                    }
                    mPos = end;
                    break;
                }
                case PduHeaders.DATE:
                case PduHeaders.MESSAGE_SIZE:
                    headers.set(field, readLongInteger());
                    break;
                case PduHeaders.EXPIRY: {
                    int end = readValueLength();
                    end += mPos;
                    boolean relative = next() == 0x81;
                    long value = readLongInteger();
                    headers.set(field, relative ? System.currentTimeMillis() / 1000L + value : value);
                    mPos = end;
                    break;
                }
                case PduHeaders.MESSAGE_CLASS:
                    if (peek() >= 0x80) {
                        String[] classes = {"personal", "advertisement", "informational", "auto"};
                        int index = next() - 0x80;
                        headers.set(field, index < classes.length ? classes[index] : null);
                    } else {
                        headers.set(field, readText());
                    }
                    break;
                case PduHeaders.CONTENT_TYPE:
                    // The last header; the body follows it.
                    headers.set(field, readContentType(new PduPart()));
                    return headers;
                default:
                    skipValue();
                    break;
            }
        }
        return headers;
    }

    /** A multipart body: the number of entries, then each entry's headers and data. */
    private void parseParts(List<PduPart> parts) {
        long count = readUintvar();
        for (long i = 0; i < count && mPos < mData.length; i++) {
            int headersLength = (int) readUintvar();
            int dataLength = (int) readUintvar();
            int headersEnd = mPos + headersLength;
            PduPart part = new PduPart();
            part.contentType = readContentType(part);
            while (mPos < headersEnd) {
                int b = peek();
                if (b < 0x80) {
                    readText();
                    readText();
                    continue;
                }
                mPos++;
                int field = b & 0x7F;
                if (field == PART_CONTENT_LOCATION) {
                    part.contentLocation = readText();
                } else if (field == PART_CONTENT_ID) {
                    part.contentId = readText();
                } else if (mParseContentDisposition
                        && (field == PART_CONTENT_DISPOSITION || field == PART_CONTENT_DISPOSITION_2)) {
                    int end = readValueLength();
                    end += mPos;
                    skipValue();
                    readParameters(end, part);
                    mPos = end;
                } else {
                    skipValue();
                }
            }
            mPos = headersEnd;
            byte[] data = Arrays.copyOfRange(mData, mPos, mPos + dataLength);
            mPos += dataLength;
            if (part.contentType != null && part.contentType.startsWith(MULTIPART)) {
                PduParser nested = new PduParser(data, mParseContentDisposition);
                nested.parseParts(parts);
            } else {
                part.data = data;
                parts.add(part);
            }
        }
    }

    /** A Content-type value; its charset and name parameters go to part. Answers the media type. */
    private String readContentType(PduPart part) {
        int b = peek();
        if (b >= 0x80) {
            mPos++;
            return wellKnownType(b & 0x7F);
        }
        if (b > LENGTH_QUOTE) {
            return readText();
        }
        int end = readValueLength();
        end += mPos;
        String media;
        if (peek() >= 0x80) {
            media = wellKnownType(next() & 0x7F);
        } else if (peek() <= 30) {
            media = wellKnownType((int) readLongInteger());
        } else {
            media = readText();
        }
        readParameters(end, part);
        mPos = end;
        return media;
    }

    private void readParameters(int end, PduPart part) {
        while (mPos < end) {
            int b = peek();
            if (b >= 0x80) {
                mPos++;
                int token = b & 0x7F;
                if (token == PARAM_CHARSET) {
                    part.charset = (int) readInteger();
                } else if (token == PARAM_NAME || token == PARAM_NAME_2) {
                    part.name = readText();
                } else if (token == PARAM_FILENAME || token == PARAM_FILENAME_2) {
                    if (part.name == null) {
                        part.name = readText();
                    } else {
                        skipValue();
                    }
                } else {
                    skipValue();
                }
            } else {
                String name = readText();
                if ("charset".equalsIgnoreCase(name) && peek() >= 0x80) {
                    part.charset = (int) readInteger();
                } else if ("name".equalsIgnoreCase(name) && peek() > LENGTH_QUOTE && peek() < 0x80) {
                    part.name = readText();
                } else {
                    skipValue();
                }
            }
        }
    }

    private static String wellKnownType(int code) {
        switch (code) {
            case 0x02: return "text/html";
            case 0x03: return "text/plain";
            case 0x06: return "text/x-vCalendar";
            case 0x07: return "text/x-vCard";
            case 0x0C: return "multipart/mixed";
            case 0x1D: return "image/gif";
            case 0x1E: return "image/jpeg";
            case 0x1F: return "image/tiff";
            case 0x20: return "image/png";
            case 0x21: return "image/vnd.wap.wbmp";
            case 0x23: return "application/vnd.wap.multipart.mixed";
            case 0x26: return "application/vnd.wap.multipart.alternative";
            case 0x33: return "application/vnd.wap.multipart.related";
            default: return "application/octet-stream";
        }
    }

    /** Encoded-string-value: a text string, or a length, a charset and a text string. */
    private PduHeaders.EncodedString readEncodedString() {
        if (peek() > LENGTH_QUOTE) {
            return new PduHeaders.EncodedString(0, readText());
        }
        int end = readValueLength();
        end += mPos;
        int charset = (int) readInteger();
        int start = mPos;
        if (start < end && (mData[start] & 0xFF) == QUOTE) {
            start++;
        }
        int stop = start;
        while (stop < end && mData[stop] != 0) {
            stop++;
        }
        String text = new String(mData, start, stop - start, charsetOf(charset));
        mPos = end;
        return new PduHeaders.EncodedString(charset, text);
    }

    /** The Java charset for an MIBenum charset number; UTF-8 when it is not known. */
    static Charset charsetOf(int mibEnum) {
        String name;
        switch (mibEnum) {
            case 3: name = "US-ASCII"; break;
            case 4: name = "ISO-8859-1"; break;
            case 17: name = "Shift_JIS"; break;
            case 36:
            case 38: name = "EUC-KR"; break;
            case 1000: name = "UTF-16BE"; break;
            case 1015: name = "UTF-16"; break;
            case 2026: name = "Big5"; break;
            default: name = "UTF-8"; break;
        }
        try {
            return Charset.forName(name);
        } catch (RuntimeException e) {
            return Charset.forName("UTF-8");
        }
    }

    /** Text-string (or quoted string), ending at a NUL. */
    private String readText() {
        int b = peek();
        if (b == QUOTE || b == QUOTED_STRING) {
            mPos++;
        }
        int start = mPos;
        while (mData[mPos] != 0) {
            mPos++;
        }
        String text = new String(mData, start, mPos - start, Charset.forName("UTF-8"));
        mPos++;
        return text;
    }

    private long readInteger() {
        if (peek() >= 0x80) {
            return next() & 0x7F;
        }
        return readLongInteger();
    }

    private long readLongInteger() {
        int b = peek();
        if (b >= 0x80) {
            return next() & 0x7F;
        }
        int length = next();
        long value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | next();
        }
        return value;
    }

    private int readValueLength() {
        int b = next();
        if (b < LENGTH_QUOTE) {
            return b;
        }
        if (b == LENGTH_QUOTE) {
            return (int) readUintvar();
        }
        throw new IllegalArgumentException("not a value length: " + b);
    }

    private long readUintvar() {
        long value = 0;
        int b;
        do {
            b = next();
            value = (value << 7) | (b & 0x7F);
        } while ((b & 0x80) != 0);
        return value;
    }

    /** Skips one WSP-encoded value of any kind. */
    private void skipValue() {
        int b = peek();
        if (b < LENGTH_QUOTE) {
            mPos += 1 + b;
        } else if (b == LENGTH_QUOTE) {
            mPos++;
            int length = (int) readUintvar();
            mPos += length;
        } else if (b < 0x80) {
            readText();
        } else {
            mPos++;
        }
    }

    private int peek() {
        return mData[mPos] & 0xFF;
    }

    private int next() {
        return mData[mPos++] & 0xFF;
    }
}
