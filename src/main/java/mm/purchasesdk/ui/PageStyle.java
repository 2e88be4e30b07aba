/*
 * Holds page layout metrics as static fields that every page reads, and loads images from the
 * class path into one cache keyed by path. initialize sets only the screen-independent sizes, and
 * the remaining fields stay at zero until the screen layout code assigns them. loadBitmap and
 * loadBitmapFromPath differ only in the class loader they search. Both go through the synchronized
 * load, so a path that decodes successfully is decoded once and shared until release clears the
 * cache.
 */
package mm.purchasesdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 支付页面的尺寸、字号（由 SdkConfig.initScreenLayout 按屏幕计算）及类路径图片的读取
 */
public class PageStyle {
    public static int horizontalPadding;
    public static int verticalPadding;
    public static int itemSpacing;
    public static int sectionSpacing;
    public static int dialogHeight;
    public static int contentHeight;
    public static int scalePercent;
    public static int screenWidth;
    public static int paddingTop;
    public static int paddingBottom;
    public static int topMargin;

    public static float dialogHeightPercent;
    public static float contentHeightPercent;
    public static float heightScale;
    public static float defaultTextSize;
    public static float smallTextSize;
    public static float mediumTextSize;
    public static float largeTextSize;
    public static float textSize;
    public static float buttonTextSize;
    public static float logoTextSize;

    public static boolean landscape;
    public static boolean useScaledWidth;

    /** 已读取的图片，release 时清空 */
    private static final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    /**
     * 屏幕无关的默认值，屏幕相关的部分随后由 SdkConfig.initScreenLayout 计算
     */
    public static void initialize() {
        // Text sizes are in the units TextView.setTextSize takes, and the paddings and margin are
        // plain pixel counts; none of these depend on the screen.
        textSize = 20f;
        buttonTextSize = 18f;
        logoTextSize = 12f;
        paddingTop = 8;
        paddingBottom = 8;
        topMargin = 10;
        useScaledWidth = false;
    }

    /**
     * Drops only the cache's references, without recycling the bitmaps already handed out, so the
     * next load of any path decodes it again.
     */
    public static synchronized void release() {
        bitmaps.clear();
    }

    /**
     * 读取类路径中的图片（按上下文的类加载器），不存在时返回null
     */
    public static Bitmap loadBitmap(Context context, String path) {
        // The resource is searched through the class loader of the context's own class, so the
        // path is relative to that loader's class path root.
        return load(context.getClass().getClassLoader(), path);
    }

    /**
     * 读取图片并按屏幕宽度等比缩放
     */
    public static Bitmap loadScaledBitmap(Context context, String path) {
        Bitmap bitmap = loadBitmap(context, path);
        // screenWidth stays 0 until something assigns it, and in that case, or when the image is
        // missing, the result comes back unscaled or null.
        if (bitmap == null || screenWidth <= 0) {
            return bitmap;
        }
        // The height keeps the aspect ratio in integer arithmetic, multiplying before dividing so
        // the fraction is not lost: a 200x100 image at screenWidth 480 becomes 480x240.
        return Bitmap.createScaledBitmap(bitmap, screenWidth, bitmap.getHeight() * screenWidth / bitmap.getWidth(), true);
    }

    public static Bitmap loadBitmapFromPath(String path) {
        return load(PageStyle.class.getClassLoader(), path);
    }

    private static synchronized Bitmap load(ClassLoader loader, String path) {
        // A cache hit returns the very Bitmap instance earlier callers got, so a caller must not
        // recycle it while others may use it.
        Bitmap bitmap = bitmaps.get(path);
        if (bitmap != null) {
            return bitmap;
        }
        InputStream in = loader.getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        try {
            // Any exception from decoding or closing gives null for this call, and the path is not
            // cached.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            return null;
        }
        // A stream that decodes to null is not cached, so the next call reads the resource again.
        if (bitmap != null) {
            bitmaps.put(path, bitmap);
        }
        return bitmap;
    }
}
