package com.alsadex.utils;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.util.zip.GZIPInputStream;

public class StreamUtils {

    /**
     * Permet de copier le contenu d'un stream dans un autre
     *
     * @param input  Le stream source.
     * @param output Le stream de sortie.
     * @return Si la copie c'est bien déroulée.
     */
    public static boolean copy(InputStream input, OutputStream output) {
        try {
            byte[] buffer = new byte[1024];
            int read;
            // Copies until end of stream; neither stream is closed here, and any error yields
            // false with partial output possibly written.
            while ((read = input.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * All bytes are read first and then decoded once with the platform default charset. The
     * stream is always closed, and read errors return what was read so far.
     */
    public static String readString(InputStream is) {
        byte[] b = new byte[512];
        int size;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            while ((size = is.read(b)) > 0) {
                buffer.write(b, 0, size);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    public static void closeInputQuietly(InputStream io) {
        if (io == null) {
            return;
        }
        try {
            io.close();
        } catch (IOException oe) {
            // Ignorée
        }
    }

    public static void closeOutputQuietly(OutputStream os) {
        if (os == null) {
            return;
        }
        try {
            os.close();
        } catch (IOException oe) {
            // Ignorée
        }
    }

    /**
     * Peeks two bytes to detect gzip or bzip2 and pushes them back so the chosen decoder, or the
     * caller, still sees the full stream.
     */
    public static InputStream wrapDecompressed(InputStream in) throws IOException {
        PushbackInputStream pb;
        if (in instanceof PushbackInputStream) {
            /* we already have a pushbackstream */
            pb = (PushbackInputStream) in;
        } else {
            /* we need a pushbackstream to look ahead */
            pb = new PushbackInputStream(in, 2);
        }

        /* read the signature */
        byte[] signature = new byte[2];
        // Only the bytes actually read are pushed back; missing signature bytes stay zero.
        int n = pb.read(signature); // read the signature
        if (n > 0) {
            pb.unread(signature, 0, n);
        }

        /* check for gzip*/
        if ((signature[0] == (byte) (GZIPInputStream.GZIP_MAGIC)) && (signature[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8))) {
            return new GZIPInputStream(pb);
        }
        /* check for bzip2 */
        else if (signature[0] == 'B' && signature[1] == 'Z') {
            return new BZip2CompressorInputStream(pb);
        }

        return pb;
    }
}
