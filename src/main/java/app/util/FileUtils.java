/*
 * Helpers for hex encoding, recursive deletion and MD5 checks. computeMd5 hashes a file's bytes
 * and encodes the digest through bytesToHex, while extractMd5FromName reads a 32-character hash
 * embedded in a file name, so the two can be compared.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class FileUtils {

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb=new StringBuilder("");
        // Null or empty input gives null, not an empty string.
        if (bytes ==null || bytes.length <=0){
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking maps signed bytes to 0..255, so byte -1 becomes 255, giving "ff". Byte 10
            // gives "a", which is padded to "0a".
            int v = bytes[i] & 0xFF;
            String hexString = Integer.toHexString(v);
            if (hexString.length() < 2) {
                sb.append(0);
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    public static void deleteFileByPath(String path){
        File file=new File(path);
        deleteRecursively(file);
    }

    /**
     * Does nothing unless the path is an existing directory, so a plain file passed in survives.
     * Files are deleted and subdirectories are recursed into before the directory itself is
     * removed. Failed deletes are ignored.
     */
    public static void deleteRecursively(File directory){
        if (directory != null && directory.exists() && directory.isDirectory()){
            if (directory.listFiles() == null){
                return;
            }
            for (File item : directory.listFiles()) {
                if (item.isFile()){
                    item.delete();
                }else if (item.isDirectory()){
                    deleteRecursively(item);
                }
            }
            directory.delete();
        }
    }

    /**
     * Takes the text after the last underscore up to its first dot. It returns that text in
     * lowercase only if it is exactly 32 characters long. Otherwise, including when there is no
     * underscore or no dot, it returns "". The characters themselves are not checked.
     */
    public static String extractMd5FromName(String fileName){
        if (!fileName.contains("_")){
            return "";
        }
        int startIndex=fileName.lastIndexOf("_");
        String name=fileName.substring(startIndex+1);
        int endIndex=name.indexOf(".");
        String md5=endIndex < 0 ? "" : name.substring(0,endIndex);
        if (md5 != null && md5.length() == 32){
            return md5.toLowerCase();
        }else {
            return "";
        }
    }

    /**
     * Reads the file in 1024-byte chunks and returns lowercase hex. It returns null for a path
     * that is not a regular file and for any exception while reading.
     */
    public static String computeMd5(File file){
        if (!file.isFile()){
            return null;
        }
        MessageDigest digest=null;
        FileInputStream in=null;
        byte buffer[]=new byte[1024];
        int len=0;
        try {
            digest=MessageDigest.getInstance("MD5");
            in=new FileInputStream(file);
            while ((len=in.read(buffer,0,1024))!=-1) {
                digest.update(buffer,0,len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String md5=bytesToHex(digest.digest());
        return md5.toLowerCase();
    }

}
