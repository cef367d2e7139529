/*
 * A Banner with a playback duration and a list of media files; BannerParser builds one for every
 * banner it parses inside an AdSection.
 */
package ru.pelraro.android.mytarget.core.models.banners;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.models.MediaFile;

public class VideoBanner extends Banner {
    /**
     * Stays 0 when the response gives no "duration".
     */
    private float duration;
    private final List<MediaFile> mediaFiles = new ArrayList<>();

    public VideoBanner(String id) {
        super(id);
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public List<MediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public void addMediaFile(MediaFile mediaFile) {
        mediaFiles.add(mediaFile);
    }
}
