/*
 * Downloads an image from a URL on an AsyncTask worker thread and saves it as a PNG file,
 * reporting the outcome through a callback rather than through the task result. doInBackground
 * parses the URL, fetches a bitmap with HttpService, creates the target directory and writes the
 * file. Each failure path calls onFailure with a short text or the exception message, and a
 * successful write calls onSuccess with the full file path. The task's result is always null.
 */
package app.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.brightcove.player.network.HttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;

public final class ImageDownloadTask extends AsyncTask<Void, Void, Bitmap> {
    public ImageDownloadTask.DownloadCallback callback;
    public String directory;
    public String fileName;
    public String url;

    /**
     * Both methods are called from doInBackground, so they run on the worker thread, not on the
     * main thread.
     */
    public interface DownloadCallback {
        void onFailure(String errorText);

        void onSuccess(String path);
    }

    public ImageDownloadTask(String url2, String directory2, String fileName2, ImageDownloadTask.DownloadCallback callback2) {
        this.url = url2;
        this.directory = directory2;
        this.fileName = fileName2;
        this.callback = callback2;
    }

    @Override
    public Bitmap doInBackground(Void... params) {
        logging.Logger.tree.info("Downloading image: %s", new Object[]{this.url});
        FileOutputStream stream = null;
        URI uri;
        try {
            // A malformed URL stops here with onFailure, before any network access.
            uri = URI.create(this.url);
        } catch (IllegalArgumentException e) {
            logging.Logger.tree.debug("An incorrect URL was passed in: %s", new Object[]{e.getLocalizedMessage()});
            this.callback.onFailure("invalid image url");
            return null;
        }
        Bitmap bitmap;
        if (uri != null) {
            HttpService service = new HttpService();
            try {
                bitmap = service.doImageGetRequest(uri);
            } catch (IOException e) {
                logging.Logger.tree.error("Unable to download image: %s", new Object[]{e.getLocalizedMessage()});
                this.callback.onFailure(e.getLocalizedMessage());
                bitmap = null;
                return null;
            }
        } else {
            bitmap = null;
        }
        if (bitmap == null) {
            this.callback.onFailure("null bitmap");
        } else {
            // The directory string is joined straight onto the file name, so it must end with a
            // path separator: directory "/a/b/" and name "c.png" give "/a/b/c.png".
            new File(this.directory).mkdirs();
            boolean failed = false;
            try {
                stream = new FileOutputStream(this.directory + this.fileName);
                // Quality 100 is passed, though PNG is lossless and ignores the quality value.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } catch (Exception e) {
                e.printStackTrace();
                this.callback.onFailure(e.getLocalizedMessage());
                failed = true;
            } finally {
                // Whenever the file was opened, it is closed; its path is reported if saving succeeded.
                if (stream != null) {
                    try {
                        stream.close();
                        // onSuccess is called only after close succeeds, so the reported file has
                        // been fully written.
                        if (!failed) {
                            logging.Logger.tree.debug("Successfully saved " + this.directory + this.fileName, new Object[0]);
                            this.callback.onSuccess(this.directory + this.fileName);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        this.callback.onFailure(e.getLocalizedMessage());
                    }
                }
            }
        }
        return null;
    }
}
