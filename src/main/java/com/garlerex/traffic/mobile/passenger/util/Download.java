/*
 * Streams a URL's body into a file under a base directory and reports progress through a
 * downhandler. The constructor only prepares the connection; getLength or down2sd makes the
 * request. down2sd copies 1024-byte chunks and passes each chunk's byte count to setSize. When the
 * stream ends it passes -100, unless setRunning(false) stopped the loop first, in which case the
 * partly written file is left in place.
 */
package com.garlerex.traffic.mobile.passenger.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Download {
    private String urlstr, sdcard;

    /**
     * Stays null when the URL is malformed or opening fails, and later calls then throw
     * NullPointerException.
     */
    private HttpURLConnection urlcon;

    /**
     * setRunning(false) stops the loop after the current chunk.
     */
    private boolean running = true;

    public Download(String urlstr, String sdcard) {
        this.urlstr = urlstr;
        this.sdcard = sdcard;
        urlcon = getConnection();
    }

    private HttpURLConnection getConnection() {
        HttpURLConnection urlcon = null;
        try {
            URL url = new URL(urlstr);

            urlcon = (HttpURLConnection) url.openConnection();
            // Asking for an uncompressed body lets getContentLength match the bytes that down2sd
            // writes.
            urlcon.setRequestProperty("Accept-Encoding", "identity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlcon;
    }

    /**
     * 获取文件的总长度
     */
    public int getLength() {
        return urlcon.getContentLength();
    }

    public void down2sd(String dir, String filename, downhandler handler) throws IOException {
        // No separator is added between sdcard and dir, so one of them must supply it: /sdcard/
        // plus apk gives /sdcard/apk/name.
        StringBuilder sb = new StringBuilder(sdcard).append(dir);
        File file = new File(sb.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        sb.append(File.separator + filename);
        File file1 = new File(sb.toString());
        InputStream input = urlcon.getInputStream();
        file1.createNewFile();
        FileOutputStream output = new FileOutputStream(file1);
        byte temp[] = new byte[1024];
        int i = 0;

        while (running && (i = input.read(temp)) != -1) {
            output.write(temp, 0, i);
            // size is this chunk's count, not a running total, so the handler must add the counts
            // up.
            handler.setSize(i);
        }

        output.flush();
        if (output != null) {
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (running == true) {
            handler.setSize(-100);
        }
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * This is an inner class, not a static one, so an instance needs an enclosing Download, as in
     * download.new downhandler() { ... }.
     */
    public abstract class downhandler {
        public abstract void setSize(int size);
    }
}
