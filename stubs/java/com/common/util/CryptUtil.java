// Stands in for the vendor's com.common.util.CryptUtil: a reversible encoding (Base64 of UTF-8) of the hosts' request and reply content.
package com.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class CryptUtil {

    public String ifc_encrypt(String plain) {
        return Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
    }

    public String ifc_decrypt(String encoded) {
        return new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
    }
}
