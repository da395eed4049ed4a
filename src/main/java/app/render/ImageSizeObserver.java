package app.render;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Observer for image size queries: it wants updates until the image is loaded or has failed.
 */
public class ImageSizeObserver implements ImageObserver {
    public boolean imageUpdate(Image image, int infoflags, int x, int y, int width, int height) {
        // More updates are wanted while none of loaded, error and abort is set.
        return (infoflags & (ALLBITS | ERROR | ABORT)) == 0;
    }
}
