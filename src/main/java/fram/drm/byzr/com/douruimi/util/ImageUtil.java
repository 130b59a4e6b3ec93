/*
 * Supplies Glide request options and a synchronous image compressor through one lazily created,
 * stateless instance. compressImage reads the image bounds first, picks a power-of-two sample
 * size, decodes at that size, and writes a JPEG at quality 80 into the cache directory. It then
 * reports the path or the exception through OnCompressListener on the calling thread.
 */
package fram.drm.byzr.com.douruimi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import fram.drm.byzr.com.douruimi.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Glide 加载参数和图片压缩
 */
public class ImageUtil {

    /**
     * 压缩后图片的最长边
     */
    private static final int MAX_SIDE = 1280;

    private static ImageUtil instance;

    private ImageUtil() {
    }

    /**
     * Synchronized so two threads calling at once still share one instance.
     */
    public static synchronized ImageUtil getInstance() {
        if (instance == null) {
            instance = new ImageUtil();
        }
        return instance;
    }

    public RequestOptions getDefaultOptions() {
        // Builds a new object on each call, so getImageOptions can add override without changing
        // options held by another caller.
        return new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 按给定宽高加载的图片
     */
    public RequestOptions getImageOptions(int width, int height) {
        return getDefaultOptions().override(width, height);
    }

    /**
     * 圆形头像
     */
    public RequestOptions getAvatarOptions(int width, int height) {
        // circleCrop takes the place of centerCrop. DiskCacheStrategy.ALL caches both the source
        // data and the transformed result.
        return new RequestOptions().circleCrop().override(width, height).diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 把图片缩到最长边不超过 MAX_SIDE，以jpg存入缓存目录，然后回调
     */
    public void compressImage(String path, OnCompressListener listener) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            // Doubles while the longest side divided by the sample size exceeds 1280. For 4000 px:
            // 4000 -> 2000 -> 1000, so 4. A file that is not an image leaves outWidth at -1, so
            // the loop never runs.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            // With a power of two, the result's longest side ends up between just over 640 and
            // 1280, e.g. 1000 for a 4000 px source.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IllegalArgumentException("not an image: " + path);
            }
            File file = new File(BaseApplication.getAppContext().getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // JPEG has no alpha channel, so transparent areas of the source lose their
            // transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            // Frees the decoded pixels once the file is written. The bitmap is not used after
            // this.
            bitmap.recycle();
            listener.onCompressed(true, file.getPath(), null);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onCompressed(false, null, e);
        }
    }

    public interface OnCompressListener {
        /**
         * @param success  是否压缩成功
         * @param filePath 压缩后的文件路径，失败时为null
         * @param error    失败原因，成功时为null
         */
        void onCompressed(boolean success, String filePath, Exception error);
    }
}
