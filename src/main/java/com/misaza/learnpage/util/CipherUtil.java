/*
 * Static helpers that turn a hex string into bytes, decrypt those bytes with AES/ECB/PKCS5Padding
 * keyed by the key string's bytes, and read a raw resource as text.
 */
package com.misaza.learnpage.util;

import android.content.res.Resources;

import com.misaza.learnpage.application.MApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {
    /**
     * 解密
     * @param codes 需要解码的字节数组
     * @param key 解密的密钥
     * @return 解密后的数据
     */
    private static byte[] decryptAes(byte[] codes, String key){
        try{
            // The key bytes are used as given, so the key string's default-charset byte length
            // must be a valid AES key size such as 16, 24 or 32. Any other length raises
            // InvalidKeyException, which is caught.
            byte[] keyBytes = keyBytes(key);
            SecretKeySpec decryKey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, decryKey);
            return cipher.doFinal(codes);//处理上面准备好的byte数组数据
        }catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }catch (NoSuchPaddingException e){
            e.printStackTrace();
        }catch (InvalidKeyException e){
            e.printStackTrace();
        }catch (IllegalBlockSizeException e){
            e.printStackTrace();
        }catch (BadPaddingException e){
            e.printStackTrace();
        }
        // Every caught cryptographic failure, including a wrong key or bad padding, ends here with
        // null.
        return null;
    }

    private static byte[] keyBytes(String key){
        if(key == null) return new byte[24];
        return key.getBytes();
    }

    public static byte[] hexToBytes(String hex){
        // An empty string gives null. With an odd length the last character is dropped, because
        // the byte count is halved by integer division.
        if(hex.length() < 1)return null;
        byte [] result= new byte[hex.length()/2];
        for (int i = 0;i<hex.length()/2; i++) {
            // Each pair of characters becomes one byte, high nibble first. For example "1f" gives
            // 1*16 + 15 = 31, and "ff" gives 255, which the cast stores as -1. A non-hex character
            // throws NumberFormatException.
            int high = Integer.parseInt(hex.substring(i*2, i*2+1), 16);
            int low = Integer.parseInt(hex.substring(i*2+1, i*2+2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    public static String decryptHex(String hex, String key){
        byte[] codes = hexToBytes(hex);
        byte[] result = decryptAes(codes, key);
        // The decrypted bytes are decoded with the platform default charset.
        return new String(result);
    }

    public static String readRawText(int rid) {
        Resources resources = MApp.getAppContext().getResources();
        StringBuilder body ;
        try (InputStream is = resources.openRawResource(rid)) {
            InputStreamReader in = new InputStreamReader(is, "utf-8");
            BufferedReader reader = new BufferedReader(in);
            String line;
            body = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // Every line gets a trailing '\n', so the result ends in a newline even when the
                // resource does not, and \r\n line endings become \n.
                body.append(line);
                body.append('\n');
            }
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An unsupported encoding yields an empty string, while an I/O failure yields null.
            return "";
        }catch (IOException e) {
            return null;
        }
        AppLogger.error("www", "bodybody " + body);
        return body.toString();
    }
}
