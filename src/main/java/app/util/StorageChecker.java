/*
 * Counts the storage volumes reported as mounted and tells whether more than one is. It reaches
 * StorageManager's getVolumePaths and getVolumeState through reflection.
 */
package app.util;

import android.content.Context;
import android.os.storage.StorageManager;

import java.lang.reflect.Method;

public class StorageChecker {
    public static boolean isMultiStorageMounted(Context context) {
        int count = 0;
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method getVolumePaths = storageManager.getClass().getMethod("getVolumePaths");
            // Any reflection or invocation failure is caught and leaves the count reached so far.
            // Example: internal storage plus one mounted card gives 2, so the result is true.
            String[] paths = (String[]) getVolumePaths.invoke(storageManager);
            for (int i = 0; i < paths.length; i++) {
                DebugLog.getInstance().info("CheckSdcard paths" + i + "=" + paths[i]);
                Method getVolumeState = storageManager.getClass().getMethod("getVolumeState", String.class);
                String state = (String) getVolumeState.invoke(storageManager, paths[i]);
                if (state.equals("mounted")) {
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count > 1;
    }
}
