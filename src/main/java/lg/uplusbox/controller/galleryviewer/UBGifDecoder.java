package lg.uplusbox.controller.galleryviewer;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes an animated GIF into full-size frame bitmaps with their delays. read() may run on a
 * worker thread while another thread already shows the frames decoded so far (getFrameCount
 * grows as decoding goes on). width and height stay 0 when the stream is not a GIF.
 */
public class UBGifDecoder {

    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;

    private static final int MAX_STACK_SIZE = 4096;
    /** Delay used for frames that give none (or an unusably short one), in ms. */
    private static final int DEFAULT_DELAY = 100;

    /** Logical screen size of the animation. */
    public int width = 0;
    public int height = 0;

    private final ArrayList<GifFrame> mFrames = new ArrayList<GifFrame>();
    private volatile boolean mStopped = false;

    private byte[] mData;
    private int mPos;
    private int[] mGlobalColorTable;
    private int mBgIndex;

    // Graphic control of the next image
    private int mDispose = 0;
    private boolean mTransparency = false;
    private int mTransIndex = 0;
    private int mDelay = 0;

    private static class GifFrame {
        Bitmap image;
        int delay;

        GifFrame(Bitmap image, int delay) {
            this.image = image;
            this.delay = delay;
        }
    }

    /**
     * Reads and decodes the whole stream, which is closed afterwards. Returns STATUS_OK, or
     * STATUS_FORMAT_ERROR / STATUS_OPEN_ERROR; frames decoded before an error stay available.
     */
    public int read(InputStream is) {
        if (is == null)
            return STATUS_OPEN_ERROR;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[16384];
            int n;
            while (!mStopped && (n = is.read(chunk)) != -1)
                buffer.write(chunk, 0, n);
            mData = buffer.toByteArray();
        } catch (IOException e) {
            return STATUS_OPEN_ERROR;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        mPos = 0;
        try {
            if (!readHeader())
                return STATUS_FORMAT_ERROR;
            readContents();
        } catch (ArrayIndexOutOfBoundsException e) {
            // A truncated file ends the animation with the frames read so far.
            return getFrameCount() > 0 ? STATUS_OK : STATUS_FORMAT_ERROR;
        } finally {
            mData = null;
        }
        return getFrameCount() > 0 || mStopped ? STATUS_OK : STATUS_FORMAT_ERROR;
    }

    /** Ends a read running on another thread after the frame it is decoding. */
    public void stop() {
        mStopped = true;
    }

    public int getFrameCount() {
        synchronized (mFrames) {
            return mFrames.size();
        }
    }

    /** The frame at index, or null when it does not exist (yet). */
    public Bitmap getFrame(int index) {
        synchronized (mFrames) {
            if (index < 0 || index >= mFrames.size())
                return null;
            return mFrames.get(index).image;
        }
    }

    /** Display time of the frame at index in ms, or -1 when it does not exist. */
    public int getDelay(int index) {
        synchronized (mFrames) {
            if (index < 0 || index >= mFrames.size())
                return -1;
            return mFrames.get(index).delay;
        }
    }

    /** Recycles every decoded frame and forgets them. */
    public void bitmapRecyle() {
        synchronized (mFrames) {
            for (GifFrame frame : mFrames) {
                if (frame.image != null && !frame.image.isRecycled())
                    frame.image.recycle();
            }
            mFrames.clear();
        }
    }

    // -------------------------------------------------------------------------------------

    private int readByte() {
        return mData[mPos++] & 0xFF;
    }

    private int readShort() {
        int lo = readByte();
        return lo | (readByte() << 8);
    }

    private boolean readHeader() {
        if (mData.length < 13)
            return false;
        String id = new String(mData, 0, 6);
        if (!id.startsWith("GIF"))
            return false;
        mPos = 6;
        int w = readShort();
        int h = readShort();
        int packed = readByte();
        mBgIndex = readByte();
        readByte(); // pixel aspect ratio
        if ((packed & 0x80) != 0)
            mGlobalColorTable = readColorTable(2 << (packed & 7));
        width = w;
        height = h;
        return w > 0 && h > 0;
    }

    private int[] readColorTable(int colors) {
        int[] table = new int[256];
        for (int i = 0; i < colors; i++) {
            int r = readByte();
            int g = readByte();
            int b = readByte();
            table[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
        return table;
    }

    /** Skips data sub-blocks up to the block terminator. */
    private void skipBlocks() {
        int size;
        while ((size = readByte()) > 0)
            mPos += size;
    }

    private void readContents() {
        int[] canvas = new int[width * height];
        int[] previous = null;
        int lastDispose = 0;
        int lastX = 0, lastY = 0, lastW = 0, lastH = 0;

        while (!mStopped && mPos < mData.length) {
            int code = readByte();
            if (code == 0x2C) { // image descriptor
                // The previous frame is disposed of before the new one is drawn.
                if (lastDispose == 2) {
                    for (int y = lastY; y < lastY + lastH && y < height; y++)
                        for (int x = lastX; x < lastX + lastW && x < width; x++)
                            canvas[y * width + x] = 0;
                } else if (lastDispose == 3 && previous != null) {
                    System.arraycopy(previous, 0, canvas, 0, canvas.length);
                }

                int ix = readShort();
                int iy = readShort();
                int iw = readShort();
                int ih = readShort();
                int packed = readByte();
                boolean interlace = (packed & 0x40) != 0;
                int[] colorTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : mGlobalColorTable;
                if (colorTable == null)
                    colorTable = new int[256];

                byte[] pixels = decodeImageData(iw * ih);
                if (mDispose == 3)
                    previous = canvas.clone();
                drawImage(canvas, pixels, colorTable, ix, iy, iw, ih, interlace);

                Bitmap frame = Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888);
                int delay = mDelay * 10;
                synchronized (mFrames) {
                    mFrames.add(new GifFrame(frame, delay < 20 ? DEFAULT_DELAY : delay));
                }
                lastDispose = mDispose;
                lastX = ix;
                lastY = iy;
                lastW = iw;
                lastH = ih;
                mDispose = 0;
                mTransparency = false;
                mDelay = 0;
            } else if (code == 0x21) { // extension
                int label = readByte();
                if (label == 0xF9) { // graphic control
                    readByte(); // block size (4)
                    int packed = readByte();
                    mDispose = (packed & 0x1C) >> 2;
                    mTransparency = (packed & 1) != 0;
                    mDelay = readShort();
                    mTransIndex = readByte();
                    readByte(); // terminator
                } else {
                    skipBlocks();
                }
            } else if (code == 0x3B) { // trailer
                break;
            } else if (code != 0x00) {
                // Bytes that start no known block end the stream.
                break;
            }
        }
    }

    private void drawImage(int[] canvas, byte[] pixels, int[] colorTable, int ix, int iy, int iw, int ih, boolean interlace) {
        int pass = 1;
        int inc = 8;
        int line = 0;
        for (int i = 0; i < ih; i++) {
            int row = i;
            if (interlace) {
                if (line >= ih) {
                    pass++;
                    switch (pass) {
                        case 2: line = 4; break;
                        case 3: line = 2; inc = 4; break;
                        case 4: line = 1; inc = 2; break;
                    }
                }
                row = line;
                line += inc;
            }
            int y = iy + row;
            if (y >= height)
                continue;
            for (int x = 0; x < iw; x++) {
                int dx = ix + x;
                if (dx >= width)
                    break;
                int index = pixels[i * iw + x] & 0xFF;
                if (mTransparency && index == mTransIndex)
                    continue;
                canvas[y * width + dx] = colorTable[index];
            }
        }
    }

    /**
     * LZW-decodes the image data sub-blocks into npix colour indices; missing pixels stay 0.
     */
    private byte[] decodeImageData(int npix) {
        byte[] pixels = new byte[npix];
        int minCodeSize = readByte();
        int clear = 1 << minCodeSize;
        int endOfInfo = clear + 1;
        int codeSize = minCodeSize + 1;
        int codeMask = (1 << codeSize) - 1;
        int available = clear + 2;
        int oldCode = -1;
        int first = 0;

        short[] prefix = new short[MAX_STACK_SIZE];
        byte[] suffix = new byte[MAX_STACK_SIZE];
        byte[] stack = new byte[MAX_STACK_SIZE + 1];
        for (int c = 0; c < clear && c < MAX_STACK_SIZE; c++)
            suffix[c] = (byte) c;

        int datum = 0;
        int bits = 0;
        int blockSize = 0;
        int pi = 0;
        boolean done = false;

        while (pi < npix && !done) {
            // Next byte of the current sub-block, opening the next sub-block as needed.
            while (bits < codeSize) {
                if (blockSize == 0) {
                    blockSize = readByte();
                    if (blockSize == 0) {
                        done = true;
                        break;
                    }
                }
                datum |= readByte() << bits;
                bits += 8;
                blockSize--;
            }
            if (done)
                break;
            int code = datum & codeMask;
            datum >>= codeSize;
            bits -= codeSize;

            if (code == clear) {
                codeSize = minCodeSize + 1;
                codeMask = (1 << codeSize) - 1;
                available = clear + 2;
                oldCode = -1;
                continue;
            }
            if (code == endOfInfo)
                break;
            if (oldCode == -1) {
                pixels[pi++] = suffix[code];
                oldCode = code;
                first = code;
                continue;
            }
            int inCode = code;
            int sp = 0;
            if (code >= available) {
                stack[sp++] = (byte) first;
                code = oldCode;
            }
            while (code >= clear) {
                stack[sp++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xFF;
            stack[sp++] = (byte) first;
            if (available < MAX_STACK_SIZE) {
                prefix[available] = (short) oldCode;
                suffix[available] = (byte) first;
                available++;
                if ((available & codeMask) == 0 && available < MAX_STACK_SIZE) {
                    codeSize++;
                    codeMask += available;
                }
            }
            oldCode = inCode;
            while (sp > 0 && pi < npix)
                pixels[pi++] = stack[--sp];
        }
        // Whatever is left of the image data is skipped.
        if (!done) {
            mPos += blockSize;
            skipBlocks();
        }
        return pixels;
    }
}
