package app.util;

import android.content.Context;
import android.os.storage.StorageManager;

import java.lang.reflect.Method;

public class StorageChecker {
    public static boolean isMultiStorageMounted(Context context) {
        int count = 0;
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method getVolumePaths = mStorageManager.getClass().getMethod("getVolumePaths");
            String[] results = (String[]) getVolumePaths.invoke(mStorageManager);
            for (int i = 0; i < results.length; i++) {
                DebugLog.getInstance().info("CheckSdcard paths" + i + "=" + results[i]);
                Method getVolumeState = mStorageManager.getClass().getMethod("getVolumeState", String.class);
                String state = (String) getVolumeState.invoke(mStorageManager, results[i]);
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
