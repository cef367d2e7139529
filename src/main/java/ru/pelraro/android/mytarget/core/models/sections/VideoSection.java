/*
 * The AdSection built for the video key, which also holds three images for the close, play and
 * replay controls, each null until set.
 */
package ru.pelraro.android.mytarget.core.models.sections;

import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public class VideoSection extends AdSection {
    /**
     * Each setter accepts null and simply replaces the previous image.
     */
    private ImageData closeIcon;
    private ImageData playIcon;
    private ImageData replayIcon;

    public VideoSection(String name, int id) {
        super(name, id);
    }

    public ImageData getCloseIcon() {
        return closeIcon;
    }

    public void setCloseIcon(ImageData closeIcon) {
        this.closeIcon = closeIcon;
    }

    public void setPlayIcon(ImageData playIcon) {
        this.playIcon = playIcon;
    }

    public void setReplayIcon(ImageData replayIcon) {
        this.replayIcon = replayIcon;
    }
}
