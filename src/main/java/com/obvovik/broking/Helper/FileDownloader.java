/*
 * Streams the body served at a URL into the given File in 8192-byte chunks, and disconnects
 * whether or not the copy succeeds.
 */
package com.obvovik.broking.Helper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Copies what a URL serves into a file.
 */
public class FileDownloader {

    public static void downloadFile(String fileUrl, File directory) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(fileUrl).openConnection();
        try (InputStream inputStream = urlConnection.getInputStream();
             OutputStream fileOutputStream = new FileOutputStream(directory)) {
            byte[] buffer = new byte[8192];
            int bufferLength;
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, bufferLength);
            }
        } finally {
            urlConnection.disconnect();
        }
    }
}
