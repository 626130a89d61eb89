/*
 * Builds signed, optionally encrypted request payloads from a cached map of device parameters.
 * Callers merge their parameters with commonParams, and sign computes an MD5 over the sorted
 * non-blank pairs plus the launcher package. The signature is stored under "sign", and
 * formatParams serializes the map as JSON. buildEncryptedQuery then encrypts and URL-encodes that
 * JSON. The instance must come from getInstance, which also creates the static CryptUtil that
 * encrypt and decrypt use.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import com.common.util.CryptUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public class RequestSigner {

    private static RequestSigner instance;

    private static CryptUtil cryptUtil;

    private static Map<String, String> commonParams;

    private RequestSigner() {
        DebugLog.getInstance();
    }

    /**
     * Synchronized so concurrent first calls create one instance and one CryptUtil.
     */
    public static synchronized RequestSigner getInstance() {
        if (instance == null) {
            instance = new RequestSigner();
            cryptUtil = new CryptUtil();
        }
        return instance;
    }

    /**
     * Built once and reused. Later calls refresh only "launcher", because
     * DeviceInfo.launcherPackage is filled lazily by getLauncherPackage. The shared map itself is
     * returned, so anything a caller adds to it, such as "sign", persists into later calls.
     */
    public static Map<String, String> commonParams() {
        if (commonParams != null && commonParams.size() > 0) {
            // update launcher package
            commonParams.put("launcher", DeviceInfo.launcherPackage);
            return commonParams;
        }
        commonParams = new HashMap<>();
        commonParams.put("brand", Build.BRAND);
        commonParams.put("system", Build.VERSION.RELEASE);
        commonParams.put("model", Build.MODEL);
        commonParams.put("launcher", DeviceInfo.launcherPackage);
        commonParams.put("launches", LauncherUtil.getLauncherPackages());
        commonParams.put("serial", DeviceInfo.getSerial());
        commonParams.put("mac", DeviceInfo.getEthernetMac());
        commonParams.put("wifimac", DeviceInfo.getWifiMac());
        commonParams.put("versioncode", DeviceInfo.getVersionCode());
        commonParams.put("versionname", DeviceInfo.getVersionName());
        commonParams.put("pkgname", DeviceInfo.getPackageName());
        commonParams.put("clienttype", "1");
        return commonParams;
    }

    private static final int TYPE_XML = 0;
    private static final int TYPE_FDF = 1;
    private static final int TYPE_JSON = 2;

    /**
     * Decrypt api encrypted json string
     *
     * @param input input encrypted json string
     *
     * @return output decrypted json string
     */
    public String decrypt(String input) {
        // Null or empty input returns "" without calling CryptUtil. A decrypt failure also returns
        // "", after printing the stack trace.
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        String output = "";
        try {
            output = cryptUtil.ifc_decrypt(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Encrypt api parameters json string
     *
     * @param input input json string
     *
     * @return Encrypted output json string
     */
    public String encrypt(String input) {
        // Same contract as decrypt: empty input or a failure gives "".
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        String output = "";
        try {
            output = cryptUtil.ifc_encrypt(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    public String buildEncryptedQuery(Map<String, String> params) {
        // Signing happens before serialization so that the "sign" entry is part of the encrypted
        // JSON.
        params.put("sign", sign(params));

        String result = formatParams(params, TYPE_JSON);

        try {
            result = URLEncoder.encode(encrypt(result), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Reached only if UTF-8 is rejected. result still holds the plain JSON here, so this
            // path returns ciphertext without URL encoding.
            result = encrypt(result);
        }

        return result;
    }

    public String encryptedCommonParams() {
        return buildEncryptedQuery(commonParams());
    }

    private String buildSignedQuery(Map<String, String> params) {
        params.put("sign", sign(params));

        return formatParams(params, TYPE_JSON);
    }

    /**
     * Build sign query from parameters, format with @formatParams()
     *
     * @param params input parameters as a string key value pair
     *
     * @return output parameters as a string
     */
    public String buildSignedParams(Map<String, String> params) {
        // Non-empty params receive all common pairs, which replace caller values under the same
        // keys. Null or empty params are swapped for the shared common map itself, which signing
        // then modifies.
        if (params != null && params.size() != 0) {
            params.putAll(commonParams());
        } else {
            params = commonParams();
        }

        return buildSignedQuery(params);
    }

    /**
     * Format parameters
     *
     * @param params Key-Value pair map
     * @param type   xml, fdf or json
     *
     * @return As type set, with name set; null for an unknown type
     */
    public String formatParams(Map<String, String> params, int type) {
        // always remove md5
        params.remove("md5");
        String result = null;

        // Keys come in the map's own iteration order, so for a HashMap the XML and form output
        // order is not fixed. sign sorts separately.
        Set<String> set = params.keySet();
        StringBuilder sb = new StringBuilder();

        switch (type) {
            // build xml
            case TYPE_XML:
                // Keys become element names and values are wrapped in CDATA sections as-is.
                sb.append("<xml version=\"1.0\" encoding=\"UTF-8\">");
                for (String key : set) {
                    sb.append("<");
                    sb.append(key);
                    sb.append("><![CDATA[");
                    sb.append(params.get(key));
                    sb.append("]]></");
                    sb.append(key);
                    sb.append(">");
                }
                sb.append("</xml>");
                result = sb.toString();
                break;
            case TYPE_FDF:
                for (String key : set) {
                    sb.append(key);
                    sb.append("=");
                    sb.append(params.get(key));
                    sb.append("&");
                }
                String query = sb.toString();
                // Cuts the trailing "&", so {a=1, b=2} becomes "a=1&b=2". The map must have at
                // least one entry: with none, lastIndexOf returns -1 and substring rejects it.
                int end = query.lastIndexOf("&");
                result = query.substring(0, end);
                break;
            case TYPE_JSON:
                JSONObject json = new JSONObject(params);
                result = json.toString();
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Return md5(k1=v1&k2=v2&...&key=launcherPackage), keys sorted, empty values skipped
     *
     * @param params Key-Value pair map
     */
    public String sign(Map<String, String> params) {
        // The previous signature is removed first so it never feeds into the new one. This changes
        // the caller's map.
        params.remove("sign");

        try {
            // TreeMap sorts the keys, so {b=2, a=1, c=" "} gives "a=1&b=2&key=" plus the launcher
            // package, with the blank c skipped. A null key makes this copy throw, and the method
            // returns "".
            Map<String, String> safeSignMap = new TreeMap<>(params);
            Set<Map.Entry<String, String>> set = safeSignMap.entrySet();

            StringBuilder sb = new StringBuilder();
            String key;

            for (Map.Entry<String, String> entry : set) {
                String value = entry.getValue();
                // Blank values are skipped, but kept values are appended untrimmed.
                if (value == null || value.trim().isEmpty()) {
                    continue;
                }
                key = entry.getKey();

                sb.append(key);
                sb.append("=");
                sb.append(entry.getValue());
                sb.append("&");
            }

            sb.append("key=");
            sb.append(DeviceInfo.launcherPackage);

            byte[] digest;
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] buf = sb.toString().getBytes("UTF-8");
                digest = md.digest(buf);
            } catch (GeneralSecurityException gse) {
                // Wraps the checked exception so the outer catch turns any failure into "".
                throw new IOException(gse);
            }
            return toHex(digest);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Return byte array to readable string
     *
     * @param value byte array
     */
    public String toHex(byte[] value) {
        StringBuilder sb = new StringBuilder();

        // Masking with 0xFF maps negative bytes into 0..255, so -1 becomes "ff". Single digits are
        // zero-padded, so 10 becomes "0a", and a 16-byte MD5 gives 32 characters.
        for (int i = 0; i < value.length; i++) {
            String hex = Integer.toHexString(value[i] & 0xFF);
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex);
        }

        return sb.toString().toLowerCase();
    }
}
