/*
 * Runs ImageCompressUtil.dealUplaodPath on generated images and checks the pixel size of the file
 * it returns. Native graphics mode lets BitmapFactory decode real files. photo() writes a noisy
 * image into the app cache, limitFor() turns a wanted shrink factor into the KB limit passed to
 * the call, and size() reads back the result's dimensions without decoding its pixels.
 */
package com.jalvitix.forum.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.jalvitix.forum.AppTestCase;
import com.jalvitix.forum.util.ImageCompressUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

/** The sizes an image is uploaded at (ImageCompressUtil, as the upload service calls it). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCompressTest extends AppTestCase {

    /** A photo of the size (noisy, so it does not shrink much as a file). */
    private static File photo(String name, int width, int height) throws Exception {
        // Set before any AWT class is used, so that ImageIO and BufferedImage work without a
        // display.
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // A fixed seed gives the same pixels, and so the same file size, on every run.
        Random random = new Random(7);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, random.nextInt(0xFFFFFF));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The format follows the extension: a name ending in .png is written as PNG, and any other
        // name as JPEG.
        ImageIO.write(image, name.endsWith(".png") ? "png" : "jpg", file);
        return file;
    }

    private static String size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, which fills outWidth and outHeight without loading the
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth + "x" + options.outHeight;
    }

    /** The limit (KB) that a file exceeds by the given factor in size (so its sides shrink by its square root). */
    private static int limitFor(File file, int factor) {
        // Example: for a file of 1,600 KB and factor 4 the limit is 400 KB. A quarter of the bytes
        // means half of each side.
        return (int) (file.length() / 1024 / factor);
    }

    @Test
    public void largeImagesShrinkSmallOnesKeepTheirSizeAndLongImagesAndGifsStayAsTheyAre() throws Exception {
        File big = photo("big.jpg", 2000, 2000);
        // 2000x2000 with factor 4 is expected to come back at a new path with its sides halved.
        String shrunk = ImageCompressUtil.dealUplaodPath(big.getAbsolutePath(), limitFor(big, 4), "0.6");
        assertNotEquals(big.getAbsolutePath(), shrunk);
        assertEquals("1000x1000", size(shrunk));                     // sides halved

        File wide = photo("wide.jpg", 2400, 800);
        // Factor 16 would quarter the sides to 600x200, yet the expected size below is unchanged.
        String kept = ImageCompressUtil.dealUplaodPath(wide.getAbsolutePath(), limitFor(wide, 16), "0.6");
        assertEquals("2400x800", size(kept));                        // the short side is not taken below 750

        File small = photo("small.jpg", 600, 400);
        String recoded = ImageCompressUtil.dealUplaodPath("file://" + small.getAbsolutePath(), 500, "0.8");
        assertNotEquals(small.getAbsolutePath(), recoded);
        assertEquals("600x400", size(recoded));

        File banner = photo("banner.jpg", 1600, 200);
        // For 1600x200 with a 1 KB limit the same path comes back, so this image is not recoded.
        assertEquals(banner.getAbsolutePath(), ImageCompressUtil.dealUplaodPath(banner.getAbsolutePath(), 1, "0.6"));
        // moving.gif is never written to disk. Only its path is passed, and it is expected back as
        // given.
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "moving.gif");
        assertEquals(gif.getAbsolutePath(), ImageCompressUtil.dealUplaodPath(gif.getAbsolutePath(), 1, "0.6"));
    }

    @Test
    public void aPhotoTakenSidewaysIsTurnedUpright() throws Exception {
        File sideways = photo("sideways.jpg", 600, 400);
        ExifInterface exif = new ExifInterface(sideways.getAbsolutePath());
        // Marks the 600x400 image as rotated by 90 degrees in EXIF. The result is expected as
        // 400x600, so the rotation is applied to the pixels.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        assertEquals("400x600", size(ImageCompressUtil.dealUplaodPath(sideways.getAbsolutePath(), 500, "0.6")));
    }
}
