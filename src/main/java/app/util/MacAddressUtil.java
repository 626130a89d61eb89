/*
 * Reads this device's MAC address from the sysfs files of the eth0 and wlan0 interfaces.
 * getMacAddress tries eth0 first and falls back to getWifiMacAddress, then removes colons and
 * hyphens and lowercases the result. getEthernetMacAddress reads eth0 alone, while readFile and
 * readAll read whole text files.
 */
package app.util;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;

public class MacAddressUtil {
    public static String getMacAddress() {
        String macSerial =null;

        FileInputStream fis;
        try {
            fis = new FileInputStream("/sys/class/net/eth0/address");
            // Seventeen bytes fit an address written as six two-digit hex pairs with five
            // separators.
            byte[] bytes = new byte[17];
            fis.read(bytes, 0, 17);
            macSerial = new String(bytes);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable eth0 file switches to the wlan0 address.
            macSerial = getWifiMacAddress();
        }

        // An empty eth0 value also falls back to wlan0.
        if(macSerial.equals("")||macSerial=="") {
            macSerial = getWifiMacAddress();
        }

        // Removing the separators turns a colon-separated address into twelve hex digits.
        if(macSerial.contains(":")){
            macSerial=macSerial.replace(":", "").trim();
        }

        if(macSerial.contains("-")){
            macSerial=macSerial.replace("-", "").trim();
        }
        macSerial = macSerial.toLowerCase();

        return macSerial;
    }

    /**
     * 获取ethernet的 macAddress.
     */
    public static String getEthernetMacAddress() {
        // Returns "" when the eth0 file cannot be read; unlike getMacAddress, this method has no
        // wlan0 fallback.
        String macSerial = "";
        FileInputStream fis;
        try {
            fis = new FileInputStream("/sys/class/net/eth0/address");
            byte[] bytes = new byte[17];
            fis.read(bytes, 0, 17);
            macSerial = new String(bytes);
            fis.close();

            if (macSerial.contains(":")) {
                macSerial = macSerial.replace(":", "").trim();
            }

            if (macSerial.contains("-")) {
                macSerial = macSerial.replace("-", "").trim();
            }
        } catch (IOException e) {
            e.printStackTrace();

        }
        macSerial = macSerial.toLowerCase();
        return macSerial;
    }

    public static String readFile(String filename) throws IOException {
        FileReader fileReader = new FileReader(filename);
        String text = readAll(fileReader);
        fileReader.close();
        return text;
    }

    public static String readAll(Reader source) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        int read = source.read(buffer);
        // Reads in chunks of 4096 characters until read returns -1 at the end of the stream.
        while (read >= 0) {
            text.append(buffer, 0, read);
            read = source.read(buffer);
        }
        return text.toString();
    }

    public static String getWifiMacAddress() {
        String macSerial = "";

        try {
            // Runs cat as a separate process and keeps only the first line of its output, trimmed.
            Process process = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = "";
            macSerial = "";

            for (; null != line; ) {
                line = input.readLine();
                if (line != null) {
                    macSerial = line.trim();
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // With no wlan0 value, the whole eth0 file is read and its first 17 characters are
        // returned in upper case. A shorter file throws inside the try, and "" is returned.
        if (macSerial == null || "".equals(macSerial)) {
            String macStr="";
            try {
                macStr = readFile("/sys/class/net/eth0/address");
                return macStr.toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return macSerial;
        }
        return macSerial;
    }
}
