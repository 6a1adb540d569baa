/*
 * Downloads a file off the main thread into the app's external Downloads folder, under a
 * PDFDownload subfolder. The file is named from the second argument with .PDF appended.
 * doInBackground creates the folder and file, then hands the URL and file to
 * FileDownloader.downloadFile. onPostExecute then shows a success or error toast on the main
 * thread, depending on outputFile.
 */
package com.obvovik.broking.Helper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;

import java.io.File;
import java.io.IOException;

public class DownloadTask extends AsyncTask<String, Integer, File> {

    private Context context;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Set by doInBackground and read by onPostExecute. It is null after an IOException.
     */
    File outputFile = null;

    public DownloadTask(Context context) {
        this.context = context;
    }

    @Override
    protected File doInBackground(String... sUrl) {
        // Callers pass the URL and then the file name. For example, execute(url, "note1") saves
        // PDFDownload/note1.PDF, and fewer than two arguments throw.
        String url = sUrl[0];

        String folder_main = "PDFDownload";
        String strPdfName = sUrl[1] + ".PDF";

        File f = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), folder_main);
        // mkdir creates only this last folder, and its false result when the folder already exists
        // is ignored.
        f.mkdir();

        outputFile = new File(f, strPdfName);

        try {
            // An existing file is not an error here; createNewFile just returns false and the
            // download goes to that same path.
            outputFile.createNewFile();

            FileDownloader.downloadFile(url, outputFile);

        } catch (IOException e) {
            e.printStackTrace();
            // A failed download returns no file, so the user is told of the error.
            outputFile = null;
        }

        return outputFile;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onPostExecute(File result) {

        // Checks the field, which equals result because doInBackground returns it.
        if (outputFile != null) {
            Appheart.Toast(context, "Download downloaded ");
        } else {
            Appheart.Toast(context, "File Error");
        }

    }
}
