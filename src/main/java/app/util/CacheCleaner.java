/*
 * Deletes the app's cache or files directory tree depth-first through one recursive helper.
 */
package app.util;

import android.content.Context;

import java.io.File;

public class CacheCleaner {

    private static DebugLog logger = DebugLog.getInstance();

    /**
     * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
     */
    public static void cleanInternalCache(Context context) {
        logger.error("DataCleanManager cleanInternalCache");
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除/data/data/com.xxx.xxx/files下的内容
     */
    public static void cleanFiles(Context context) {
        logger.error("DataCleanManager cleanFiles");
        CacheCleaner.deleteFilesByDirectory(context.getFilesDir());
    }

    /**
     * Deletes children before their directory, since a non-empty directory cannot be removed. It
     * stops at the first failed child and returns false, leaving the rest in place. A plain file
     * skips the listing and is deleted directly, and null counts as success. The target directory
     * itself is removed too, not only its contents.
     */
    private static boolean deleteFilesByDirectory(File directory) {
        if (directory != null && directory.isDirectory()) {
            final String[] list = directory.list();
            if (list != null) {
                // 递归调用删除文件
                final int length = list.length;
                for (int i = 0; i < length; i++) {
                    boolean success = deleteFilesByDirectory(new File(directory, list[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }

        return directory == null || directory.delete();
    }
}
