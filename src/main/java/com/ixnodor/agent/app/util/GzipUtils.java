/*
 * Decompresses an in-memory gzip byte array into a fixed 1 MiB buffer and returns exactly the
 * bytes produced, or null when anything fails.
 */
package com.ixnodor.agent.app.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.zip.GZIPInputStream;

public class GzipUtils {
    public static byte[] unGZip(byte[] data) {
        byte[] b = null;
        b = new byte[1024 * 1024];

        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            GZIPInputStream gis = new GZIPInputStream(bis);
            DataInputStream dis = new DataInputStream(gis);

            int offset = 0;
            int unitLen = 1024;
            int len = 0;
            while (true) {
                // Each read asks for up to 1024 bytes at offset. Once fewer than 1024 bytes of
                // buffer remain, the call throws and the method returns null.
                len = dis.read(b, offset, unitLen);
                if (len == -1) {
                    break;
                }
                offset = offset + len;
            }
            byte[] raw = new byte[offset];
            System.arraycopy(b, 0, raw, 0, offset);


            dis.close();
            gis.close();
            bis.close();

            return raw;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
