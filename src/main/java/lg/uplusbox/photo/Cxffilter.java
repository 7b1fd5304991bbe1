package lg.uplusbox.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import lg.uplusbox.Utils.UBLog;

/**
 * Photo work of the auto-fix and auto-create features, done with android.graphics: auto levels as
 * a colour matrix, colour signatures to find similar shots, collages drawn on a canvas, animated
 * GIF and BMP files. The int results are 1 for success and -1 for failure; the long results of
 * autoFix and aniGifMem are the size of the written file (-1 on failure).
 */
public class Cxffilter {
    private static final String TAG = "Cxffilter";
    private static final String VERSION = "1.0";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILURE = -1;

    /** Colour signature: 4 levels per channel, 64 bins, from an image of about this size. */
    private static final int SIGNATURE_LEVELS = 4;
    private static final int SIGNATURE_SIZE = 64;
    /** Share of the darkest and brightest pixels ignored when stretching the levels. */
    private static final float AUTO_LEVEL_CLIP = 0.005f;

    public String getVersion() {
        return VERSION;
    }

    // ---------------------------------------------------------------- auto fix

    /**
     * Stretches each colour channel of the bitmap, in place, so its darkest and brightest values
     * span the full range. The bitmap must be mutable. Returns 0, or -1 if it cannot be changed.
     */
    public long autoFixMem(Bitmap bitmap) {
        if (bitmap == null || !bitmap.isMutable()) {
            UBLog.e(TAG, "autoFixMem : bitmap is null or immutable");
            return -1;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int[][] histogram = new int[3][256];
        for (int p : pixels) {
            histogram[0][(p >> 16) & 0xff]++;
            histogram[1][(p >> 8) & 0xff]++;
            histogram[2][p & 0xff]++;
        }
        int clip = (int) (pixels.length * AUTO_LEVEL_CLIP);
        float[] matrix = new float[20];
        for (int c = 0; c < 3; c++) {
            int low = 0;
            for (int sum = 0; low < 255 && (sum += histogram[c][low]) <= clip; low++) { }
            int high = 255;
            for (int sum = 0; high > 0 && (sum += histogram[c][high]) <= clip; high--) { }
            float scale = high > low ? 255f / (high - low) : 1f;
            matrix[c * 5 + c] = scale;
            matrix[c * 5 + 4] = high > low ? -low * scale : 0f;
        }
        matrix[18] = 1f;

        Bitmap source = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrix)));
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(source, 0, 0, paint);
        source.recycle();
        return 0;
    }

    /**
     * Auto-fixes the image file inPath and writes it as JPEG (quality 0-100) to outPath. The last
     * argument is unused. Returns the size of the written file, or -1.
     */
    public long autoFix(String inPath, String outPath, int quality, int mode) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(inPath, opt);
        if (bitmap == null || autoFixMem(bitmap) < 0) {
            return -1;
        }
        try (OutputStream out = new FileOutputStream(outPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            UBLog.e(TAG, "autoFix : " + e);
            return -1;
        } finally {
            bitmap.recycle();
        }
        return new File(outPath).length();
    }

    /** Writes the bitmap as a 24-bit uncompressed BMP file. */
    public void saveToBmpMem(Bitmap bitmap, String path) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowSize = (width * 3 + 3) & ~3;
        int imageSize = rowSize * height;
        byte[] header = new byte[54];
        header[0] = 'B';
        header[1] = 'M';
        putInt(header, 2, 54 + imageSize);
        putInt(header, 10, 54);
        putInt(header, 14, 40);
        putInt(header, 18, width);
        putInt(header, 22, height);
        header[26] = 1;
        header[28] = 24;
        putInt(header, 34, imageSize);
        int[] row = new int[width];
        byte[] line = new byte[rowSize];
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
            out.write(header);
            // Rows go bottom-up, each pixel as blue, green, red.
            for (int y = height - 1; y >= 0; y--) {
                bitmap.getPixels(row, 0, width, 0, y, width, 1);
                for (int x = 0; x < width; x++) {
                    line[x * 3] = (byte) row[x];
                    line[x * 3 + 1] = (byte) (row[x] >> 8);
                    line[x * 3 + 2] = (byte) (row[x] >> 16);
                }
                out.write(line);
            }
        } catch (IOException e) {
            UBLog.e(TAG, "saveToBmpMem : " + e);
        }
    }

    private static void putInt(byte[] b, int offset, int value) {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
        b[offset + 2] = (byte) (value >> 16);
        b[offset + 3] = (byte) (value >> 24);
    }

    // ---------------------------------------------------------------- similar shots

    /**
     * The colour signature of an image file: the share (per thousand) of its pixels in each of 64
     * colour bins, comma separated. "" if the file cannot be read.
     */
    public String colorSetGet(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        while (bounds.outWidth / (opt.inSampleSize * 2) >= SIGNATURE_SIZE
                && bounds.outHeight / (opt.inSampleSize * 2) >= SIGNATURE_SIZE) {
            opt.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
        if (bitmap == null) {
            return "";
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();

        int bins = SIGNATURE_LEVELS * SIGNATURE_LEVELS * SIGNATURE_LEVELS;
        int[] histogram = new int[bins];
        int step = 256 / SIGNATURE_LEVELS;
        for (int p : pixels) {
            int r = ((p >> 16) & 0xff) / step;
            int g = ((p >> 8) & 0xff) / step;
            int b = (p & 0xff) / step;
            histogram[(r * SIGNATURE_LEVELS + g) * SIGNATURE_LEVELS + b]++;
        }
        StringBuilder signature = new StringBuilder();
        for (int i = 0; i < bins; i++) {
            if (i > 0) {
                signature.append(',');
            }
            signature.append(pixels.length > 0 ? histogram[i] * 1000L / pixels.length : 0);
        }
        return signature.toString();
    }

    /**
     * Compares two colour signatures: "similarity: N", N from 0 (nothing alike) to 100 (same
     * colours), the overlap of the two histograms. Unreadable signatures give 0.
     */
    public String colorSetCompare(String signature1, String signature2) {
        long overlap = 0;
        try {
            String[] a = signature1.split(",");
            String[] b = signature2.split(",");
            if (a.length == b.length && a.length > 1) {
                for (int i = 0; i < a.length; i++) {
                    overlap += Math.min(Long.parseLong(a[i].trim()), Long.parseLong(b[i].trim()));
                }
            }
        } catch (RuntimeException e) {
            overlap = 0;
        }
        return "similarity: " + Math.min(100, overlap / 10);
    }

    // ---------------------------------------------------------------- collage

    /**
     * Draws the images on the background (scaled to width x height) in a grid of columns cells
     * per row, each image cropped to fill its cell, and saves the result as JPEG. Returns 1, or -1.
     */
    public int collageExMem(String[] paths, String outPath, int width, int height, Bitmap background, int columns) {
        if (paths == null || paths.length == 0 || width <= 0 || height <= 0) {
            return RESULT_FAILURE;
        }
        Bitmap collage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(collage);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawColor(0xffffffff);
        if (background != null) {
            canvas.drawBitmap(background, null, new Rect(0, 0, width, height), paint);
        }

        int cols = Math.max(1, Math.min(columns, paths.length));
        int rows = (paths.length + cols - 1) / cols;
        float margin = Math.min(width, height) * 0.02f;
        float cellWidth = (width - margin * (cols + 1)) / cols;
        float cellHeight = (height - margin * (rows + 1)) / rows;
        for (int i = 0; i < paths.length; i++) {
            Bitmap image = decodeScaled(paths[i], (int) cellWidth, (int) cellHeight);
            if (image == null) {
                continue;
            }
            float left = margin + (i % cols) * (cellWidth + margin);
            float top = margin + (i / cols) * (cellHeight + margin);
            canvas.drawBitmap(image, getCropRect(image, cellWidth, cellHeight),
                    new RectF(left, top, left + cellWidth, top + cellHeight), paint);
            image.recycle();
        }

        try (OutputStream out = new FileOutputStream(outPath)) {
            return collage.compress(Bitmap.CompressFormat.JPEG, 90, out) ? RESULT_SUCCESS : RESULT_FAILURE;
        } catch (IOException e) {
            UBLog.e(TAG, "collageExMem : " + e);
            return RESULT_FAILURE;
        } finally {
            collage.recycle();
        }
    }

    /** The centre part of the image with the aspect ratio of the target. */
    private static Rect getCropRect(Bitmap image, float targetWidth, float targetHeight) {
        float scale = Math.max(targetWidth / image.getWidth(), targetHeight / image.getHeight());
        int cropWidth = Math.round(targetWidth / scale);
        int cropHeight = Math.round(targetHeight / scale);
        int left = (image.getWidth() - cropWidth) / 2;
        int top = (image.getHeight() - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    /** Decodes the file with a power-of-two reduction that keeps it at least width x height. */
    private static Bitmap decodeScaled(String path, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        while (bounds.outWidth / (opt.inSampleSize * 2) >= width
                && bounds.outHeight / (opt.inSampleSize * 2) >= height) {
            opt.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, opt);
    }

    // ---------------------------------------------------------------- animated GIF

    /**
     * Makes an animated GIF of the image files, each cropped to width x height, shown delayMs
     * milliseconds each. Returns 1, or -1.
     */
    public int aniGifWH(String[] paths, String outPath, int width, int height, int delayMs) {
        if (paths == null || paths.length == 0 || width <= 0 || height <= 0) {
            return RESULT_FAILURE;
        }
        Bitmap[] frames = new Bitmap[paths.length];
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < paths.length; i++) {
            frames[i] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Bitmap image = decodeScaled(paths[i], width, height);
            if (image != null) {
                new Canvas(frames[i]).drawBitmap(image, getCropRect(image, width, height),
                        new Rect(0, 0, width, height), paint);
                image.recycle();
            }
        }
        long size = aniGifMem(frames, outPath, delayMs);
        for (Bitmap frame : frames) {
            frame.recycle();
        }
        return size > 0 ? RESULT_SUCCESS : RESULT_FAILURE;
    }

    /**
     * Writes the frames (all of the first frame's size) as a looping animated GIF, delayMs
     * milliseconds each, with a fixed 6x7x6-level palette. Returns the file size, or -1.
     */
    public long aniGifMem(Bitmap[] frames, String outPath, int delayMs) {
        if (frames == null || frames.length == 0 || frames[0] == null) {
            return -1;
        }
        int width = frames[0].getWidth();
        int height = frames[0].getHeight();
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(outPath))) {
            out.write("GIF89a".getBytes("US-ASCII"));
            writeShort(out, width);
            writeShort(out, height);
            out.write(0xf7); // global colour table of 256 entries
            out.write(0);
            out.write(0);
            for (int i = 0; i < 256; i++) {
                int r = 0, g = 0, b = 0;
                if (i < 252) {
                    r = (i / 42) * 255 / 5;
                    g = ((i / 6) % 7) * 255 / 6;
                    b = (i % 6) * 255 / 5;
                }
                out.write(r);
                out.write(g);
                out.write(b);
            }
            // Loop forever (NETSCAPE2.0 application extension).
            out.write(new byte[] { 0x21, (byte) 0xff, 0x0b });
            out.write("NETSCAPE2.0".getBytes("US-ASCII"));
            out.write(new byte[] { 3, 1, 0, 0, 0 });

            int[] pixels = new int[width * height];
            byte[] indexes = new byte[width * height];
            for (Bitmap frame : frames) {
                if (frame == null || frame.getWidth() != width || frame.getHeight() != height) {
                    continue;
                }
                frame.getPixels(pixels, 0, width, 0, 0, width, height);
                for (int i = 0; i < pixels.length; i++) {
                    int p = pixels[i];
                    int r = (((p >> 16) & 0xff) * 5 + 127) / 255;
                    int g = (((p >> 8) & 0xff) * 6 + 127) / 255;
                    int b = ((p & 0xff) * 5 + 127) / 255;
                    indexes[i] = (byte) (r * 42 + g * 6 + b);
                }
                out.write(new byte[] { 0x21, (byte) 0xf9, 4, 0 }); // graphic control extension
                writeShort(out, Math.max(0, delayMs / 10));
                out.write(0);
                out.write(0);
                out.write(0x2c); // image descriptor
                writeShort(out, 0);
                writeShort(out, 0);
                writeShort(out, width);
                writeShort(out, height);
                out.write(0);
                writeLzw(out, indexes);
            }
            out.write(0x3b);
        } catch (IOException e) {
            UBLog.e(TAG, "aniGifMem : " + e);
            return -1;
        }
        return new File(outPath).length();
    }

    private static void writeShort(OutputStream out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    /** GIF LZW image data for 8-bit indexes, in sub-blocks of at most 255 bytes. */
    private static void writeLzw(OutputStream out, byte[] indexes) throws IOException {
        final int minCodeSize = 8;
        final int clearCode = 1 << minCodeSize;
        final int endCode = clearCode + 1;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // Code table: key (prefix code << 8 | byte) -> code.
        java.util.HashMap<Integer, Integer> table = new java.util.HashMap<Integer, Integer>();
        int codeSize = minCodeSize + 1;
        int nextCode = endCode + 1;
        int bitBuffer = 0;
        int bitCount = 0;

        int[] pending = { clearCode };
        int prefix = -1;
        for (int i = 0; i <= indexes.length; i++) {
            int code;
            if (i < indexes.length) {
                int c = indexes[i] & 0xff;
                if (prefix < 0) {
                    prefix = c;
                    continue;
                }
                Integer found = table.get((prefix << 8) | c);
                if (found != null) {
                    prefix = found;
                    continue;
                }
                code = prefix;
                if (nextCode < 4096) {
                    table.put((prefix << 8) | c, nextCode++);
                }
                prefix = c;
            } else {
                code = prefix;
            }
            // Emit any pending code first (the opening clear code), then this one.
            for (int p : pending) {
                bitBuffer |= p << bitCount;
                bitCount += codeSize;
                while (bitCount >= 8) {
                    data.write(bitBuffer & 0xff);
                    bitBuffer >>>= 8;
                    bitCount -= 8;
                }
            }
            pending = new int[0];
            bitBuffer |= code << bitCount;
            bitCount += codeSize;
            while (bitCount >= 8) {
                data.write(bitBuffer & 0xff);
                bitBuffer >>>= 8;
                bitCount -= 8;
            }
            if (nextCode > (1 << codeSize) && codeSize < 12) {
                codeSize++;
            } else if (nextCode >= 4096) {
                // Table full: start again with a clear code.
                bitBuffer |= clearCode << bitCount;
                bitCount += codeSize;
                while (bitCount >= 8) {
                    data.write(bitBuffer & 0xff);
                    bitBuffer >>>= 8;
                    bitCount -= 8;
                }
                table.clear();
                nextCode = endCode + 1;
                codeSize = minCodeSize + 1;
            }
        }
        bitBuffer |= endCode << bitCount;
        bitCount += codeSize;
        while (bitCount > 0) {
            data.write(bitBuffer & 0xff);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }

        out.write(minCodeSize);
        byte[] bytes = data.toByteArray();
        for (int offset = 0; offset < bytes.length; offset += 255) {
            int length = Math.min(255, bytes.length - offset);
            out.write(length);
            out.write(bytes, offset, length);
        }
        out.write(0);
    }
}
