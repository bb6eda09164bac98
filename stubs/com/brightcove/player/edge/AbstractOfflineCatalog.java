package com.brightcove.player.edge;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.brightcove.player.network.DownloadStatus;
import com.brightcove.player.network.HttpService;
import com.brightcove.player.offline.MediaDownloadable;
import com.brightcove.player.view.BaseVideoView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the player SDK (not served by the registry): the catalog with offline downloads. A download fetches
 * the video's source file and the media files its DASH manifest names (through {@link HttpService}: the stand-in
 * server when one is set) into app storage,
 * {@code <files>/offline-videos/<video id>/}, beside {@code video.json} (the catalog's answer for the video; once
 * complete, its source is the local file). A source with a key system needs a licence first: the licence server is
 * asked, and a refusal fails the download. The state of every download is shared by all catalogs of the process
 * and read back from storage after a restart (a partial file reads as paused). The listeners of the catalog that
 * started a download hear its progress; the catalog that pauses, cancels or deletes it hears that.
 */
public abstract class AbstractOfflineCatalog extends Catalog implements MediaDownloadable {
    private static final Map<String, Download> DOWNLOADS = new ConcurrentHashMap<>();

    protected final Context context;
    private final List<DownloadEventListener> listeners = new CopyOnWriteArrayList<>();
    private Bundle configuration;
    private int videoBitrate;
    private boolean mobileDownloadAllowed = true;

    /** One download: its video, its state and who asked it to stop. */
    private static final class Download {
        final Video video;
        final AbstractOfflineCatalog owner;
        volatile int code = DownloadStatus.STATUS_PENDING;
        volatile long bytes;
        volatile long size = -1;
        volatile String reason;
        volatile AbstractOfflineCatalog stopper;
        volatile int stopAs;
        volatile boolean running;

        Download(Video video, AbstractOfflineCatalog owner) {
            this.video = video;
            this.owner = owner;
        }

        DownloadStatus status() {
            return new DownloadStatus(code, bytes, size, reason);
        }
    }

    public AbstractOfflineCatalog(Context context, EventEmitter eventEmitter, String accountId, String policyKey) {
        super(eventEmitter, accountId, policyKey);
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void addDownloadEventListener(DownloadEventListener listener) {
        listeners.add(listener);
    }

    public void removeDownloadEventListener(DownloadEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * The flag is stored but no download reads it, so downloads run on any network; in the player
     * SDK, false holds downloads back while the device is on mobile data.
     */
    public void setMobileDownloadAllowed(boolean allowed) {
        mobileDownloadAllowed = allowed;
    }

    /** The stand-in catalog offers one rendition per video, so the ceiling never changes what is fetched. */
    public void setVideoBitrate(int bitrate) {
        videoBitrate = bitrate;
    }

    @Override
    public void setConfigurationBundle(Bundle bundle) {
        configuration = bundle;
    }

    /** The stand-in catalog's videos have no separate audio or caption tracks: both lists are empty. */
    public void getMediaFormatTracksAvailable(Video video, MediaFormatListener listener) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("AUDIO_LANGUAGES", new ArrayList<Parcelable>());
        bundle.putParcelableArrayList("CAPTIONS", new ArrayList<Parcelable>());
        listener.onResult(this, bundle);
    }

    public DownloadStatus getVideoDownloadStatus(String videoId) {
        Download download = DOWNLOADS.get(videoId);
        if (download != null) {
            return download.status();
        }
        File media = mediaFile(videoId);
        if (media == null) {
            return new DownloadStatus(DownloadStatus.STATUS_NOT_QUEUED, 0, -1, null);
        }
        boolean partial = media.getName().endsWith(".part");
        return new DownloadStatus(partial ? DownloadStatus.STATUS_PAUSED : DownloadStatus.STATUS_COMPLETE,
                media.length(), partial ? -1 : media.length(), null);
    }

    /** Starts downloading the video's first DASH source (else its first source) on a thread of its own. */
    public void downloadVideo(Video video) {
        Download download = new Download(video, this);
        DOWNLOADS.put(video.getId(), download);
        for (DownloadEventListener listener : listeners) {
            listener.onDownloadRequested(video);
        }
        start(download);
    }

    public void pauseVideoDownload(String videoId) {
        stop(videoId, DownloadStatus.STATUS_PAUSED);
    }

    public void cancelVideoDownload(String videoId) {
        stop(videoId, DownloadStatus.STATUS_CANCELLING);
    }

    /** Removes the video's files (stopping its download first); true once nothing of it is kept. */
    public boolean deleteVideo(String videoId) {
        stop(videoId, DownloadStatus.STATUS_DELETING);
        return !directory(videoId).exists();
    }

    /** Starts a paused, failed or interrupted download again from its beginning. */
    public void resumeVideoDownload(String videoId) {
        Download old = DOWNLOADS.get(videoId);
        if (old != null && old.running) {
            return;
        }
        Video video = old != null ? old.video : storedVideo(videoId);
        if (video != null) {
            Download download = new Download(video, old != null ? old.owner : this);
            DOWNLOADS.put(videoId, download);
            start(download);
        }
    }

    /**
     * The expiry and play duration are ignored, so a rental asks for the same licence as a
     * purchase; the player SDK asks for a rental licence bounded by them.
     */
    public void requestRentalLicense(Video video, Date expiry, long playDuration, EventListener listener) {
        requestLicense(video, listener);
    }

    public void requestPurchaseLicense(Video video, EventListener listener) {
        requestLicense(video, listener);
    }

    /** The downloaded copy of a video (by id or reference id), its source the local file; null if none is complete. */
    public Video findOfflineVideoById(String videoId) {
        String id = videoId;
        File[] folders = root().listFiles();
        for (int i = 0; folders != null && !directory(id).exists() && i < folders.length; i++) {
            Video stored = storedVideo(folders[i].getName());
            if (stored != null && videoId.equals(stored.getReferenceId())) {
                id = stored.getId();
            }
        }
        File media = mediaFile(id);
        return media != null && !media.getName().endsWith(".part") ? storedVideo(id) : null;
    }

    // ---- the downloads ----------------------------------------------------------------------------------------

    private void requestLicense(final Video video, final EventListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> properties = new HashMap<>();
                properties.put("video", video);
                Source source = BaseVideoView.source(video);
                String type;
                if (source == null || source.getKeySystems().isEmpty()) {
                    type = "odrmSourceNotFound";
                } else {
                    String refusal = licence(source);
                    type = refusal == null ? "odrmLicenseAcquired" : "odrmLicenseError";
                    properties.put("error", refusal);
                }
                listener.processEvent(new Event(type, properties));
            }
        }).start();
    }

    /** Asks the source's licence server for a licence; null when granted, else why not. */
    private static String licence(Source source) {
        String url = source.getKeySystems().values().iterator().next();
        try {
            // The POST carries no licence challenge, and any answer below 400 counts as granted
            // with no key kept; a real DRM licence request sends the DRM system's challenge and
            // stores the key it gets back.
            URLConnection connection = HttpService.open(url, "POST");
            int status = HttpService.status(connection);
            return status < 400 ? null : "The licence server refused the licence (" + status + ")";
        } catch (IOException e) {
            return "The licence server could not be reached: " + e.getMessage();
        }
    }

    private void stop(String videoId, int as) {
        Download download = DOWNLOADS.get(videoId);
        if (download != null && download.running) {
            download.stopAs = as;
            download.stopper = this;
            if (as != DownloadStatus.STATUS_PAUSED) {
                download.code = as;
            }
            return;
        }
        Video video = download != null ? download.video : storedVideo(videoId);
        if (video == null) {
            video = new Video(Collections.<String, Object>singletonMap("id", videoId), Collections.<SourceCollection>emptySet(), null);
        }
        if (as == DownloadStatus.STATUS_PAUSED) {
            File media = mediaFile(videoId);
            if (download != null ? download.code != DownloadStatus.STATUS_COMPLETE : media != null && media.getName().endsWith(".part")) {
                if (download != null) {
                    download.code = DownloadStatus.STATUS_PAUSED;
                }
                for (DownloadEventListener listener : listeners) {
                    listener.onDownloadPaused(video, getVideoDownloadStatus(videoId));
                }
            }
            return;
        }
        remove(videoId);
        for (DownloadEventListener listener : listeners) {
            if (as == DownloadStatus.STATUS_CANCELLING) {
                listener.onDownloadCanceled(video);
            } else {
                listener.onDownloadDeleted(video);
            }
        }
    }

    private void start(final Download download) {
        download.running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(download);
                } catch (IOException | JSONException e) {
                    download.running = false;
                    download.code = DownloadStatus.STATUS_FAILED;
                    download.reason = e.getMessage();
                    for (DownloadEventListener listener : download.owner.listeners) {
                        listener.onDownloadFailed(download.video, download.status());
                    }
                }
            }
        }, "offline-download-" + download.video.getId()).start();
    }

    private void fetch(Download download) throws IOException, JSONException {
        Video video = download.video;
        Source source = BaseVideoView.source(video);
        if (source == null) {
            throw new IOException("The video has no source to download");
        }
        File folder = directory(video.getId());
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        write(new File(folder, "video.json"), answer(video, source, source.getUrl()));
        if (!source.getKeySystems().isEmpty()) {
            String refusal = licence(source);
            if (refusal != null) {
                throw new IOException(refusal);
            }
        }
        String manifest = read(fetchable(source.getUrl()).getInputStream());
        // a DASH source names its media files (BaseURL, relative to the manifest): they are fetched after it
        List<String> files = new ArrayList<>();
        Matcher base = Pattern.compile("<BaseURL>([^<]+)</BaseURL>").matcher(manifest);
        while (base.find()) {
            files.add(base.group(1).trim());
        }
        List<URLConnection> connections = new ArrayList<>();
        download.size = manifest.length();
        for (String file : files) {
            URLConnection connection = fetchable(source.getUrl().substring(0, source.getUrl().lastIndexOf('/') + 1) + file);
            connections.add(connection);
            download.size += connection.getContentLengthLong();
        }
        String name = source.getUrl().substring(source.getUrl().lastIndexOf('/') + 1);
        File part = new File(folder, name + ".part");
        write(part, manifest);
        download.bytes = manifest.length();
        download.code = DownloadStatus.STATUS_DOWNLOADING;
        for (DownloadEventListener listener : download.owner.listeners) {
            listener.onDownloadStarted(video, download.size, new HashMap<String, Serializable>());
        }
        for (int i = 0; i < files.size() && download.stopper == null; i++) {
            File filePart = new File(folder, files.get(i) + ".part");
            try (InputStream in = connections.get(i).getInputStream(); OutputStream out = new FileOutputStream(filePart)) {
                byte[] buffer = new byte[16384];
                for (int n; download.stopper == null && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    download.bytes += n;
                    for (DownloadEventListener listener : download.owner.listeners) {
                        listener.onDownloadProgress(video, download.status());
                    }
                }
            }
            if (download.stopper == null && !filePart.renameTo(new File(folder, files.get(i)))) {
                throw new IOException("Cannot keep " + files.get(i));
            }
        }
        download.running = false;
        AbstractOfflineCatalog stopper = download.stopper;
        if (stopper != null) {
            download.stopper = null;
            stopper.stop(video.getId(), download.stopAs);
            return;
        }
        File media = new File(folder, name);
        if (!part.renameTo(media)) {
            throw new IOException("Cannot keep " + media);
        }
        write(new File(folder, "video.json"), answer(video, source, media.toURI().toString()));
        download.size = download.bytes;
        download.code = DownloadStatus.STATUS_COMPLETE;
        for (DownloadEventListener listener : download.owner.listeners) {
            listener.onDownloadCompleted(video, download.status());
        }
    }

    /** Opens a file of the download; throws when the server refuses it. */
    private static URLConnection fetchable(String url) throws IOException {
        URLConnection connection = HttpService.open(url, "GET");
        int status = HttpService.status(connection);
        if (status >= 400) {
            throw new IOException("The source answered " + status);
        }
        return connection;
    }

    // ---- storage ----------------------------------------------------------------------------------------------

    private File root() {
        return new File(context.getFilesDir(), "offline-videos");
    }

    private File directory(String videoId) {
        return new File(root(), videoId);
    }

    /** A media file of the video (one ending in ".part" while the download is partial); null when there is none. */
    private File mediaFile(String videoId) {
        File[] files = directory(videoId).listFiles();
        File media = null;
        for (int i = 0; files != null && i < files.length; i++) {
            if (!files[i].getName().equals("video.json") && (media == null || files[i].getName().endsWith(".part"))) {
                media = files[i];
            }
        }
        return media;
    }

    private Video storedVideo(String videoId) {
        File stored = new File(directory(videoId), "video.json");
        try (InputStream in = new java.io.FileInputStream(stored)) {
            return toVideo(new JSONObject(read(in)));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private void remove(String videoId) {
        DOWNLOADS.remove(videoId);
        File[] files = directory(videoId).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        directory(videoId).delete();
    }

    private static void write(File file, Object content) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The video in the playback API's shape, with the one source at the given address. */
    private static JSONObject answer(Video video, Source source, String url) throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("id", video.getId());
        answer.put("reference_id", video.getReferenceId());
        answer.put("name", video.getName());
        answer.put("description", video.getProperties().get("description"));
        answer.put("duration", video.getDuration());
        answer.put("poster", video.getProperties().get("poster"));
        answer.put("offline_enabled", video.isOfflinePlaybackAllowed());
        JSONObject entry = new JSONObject();
        entry.put("src", url);
        entry.put("type", source.getDeliveryType() == DeliveryType.DASH ? "application/dash+xml" : "");
        if (!source.getKeySystems().isEmpty()) {
            JSONObject systems = new JSONObject();
            for (Map.Entry<String, String> system : source.getKeySystems().entrySet()) {
                systems.put(system.getKey(), new JSONObject().put("license_url", system.getValue()));
            }
            entry.put("key_systems", systems);
        }
        answer.put("sources", new JSONArray().put(entry));
        return answer;
    }
}
