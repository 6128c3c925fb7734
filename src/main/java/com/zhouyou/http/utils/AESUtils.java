/*
 * AES in CBC mode without cipher padding, with Base64 text on the ciphertext side. Encryption pads
 * the plaintext itself with zero bytes up to a block boundary. Decryption returns those zero bytes
 * as part of the string, so callers must strip them. Both methods return null on any failure.
 */
package com.zhouyou.http.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class AESUtils {

    /**
     * AES加密
     * 说明：算法=AES/CBC/NoPadding
     * @param strData
     * @param strKey
     * @param strIv
     * @return 加密后的数据
     */
    public static String encryptData(String strData, String strKey,String strIv) {
        String strResult = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();
            byte[] dataBytes = strData.getBytes();
            int plaintextLength = dataBytes.length;
            // Rounds up to whole blocks; for example, 20 bytes with block size 16 becomes 20 + (16
            // - 4) = 32. The extra bytes stay zero because a new array starts zeroed.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
            // Key and IV are the strings' default-charset bytes, so their byte lengths must suit
            // AES: 16, 24 or 32 for the key and 16 for the IV.
            SecretKeySpec keyspec = new SecretKeySpec(strKey.getBytes(),"AES");
            IvParameterSpec ivspec = new IvParameterSpec(strIv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] encrypted = cipher.doFinal(plaintext);
            byte[] encodeBase64 = Base64.encodeBase64(encrypted);
            return new String(encodeBase64);
        } catch (Exception e) {
            System.out.println("aes 加密 失败 ："+e.getMessage());
        }
        return strResult;
    }

    /**
     * AES解密
     * 说明：算法=AES/CBC/NoPadding
     * @param strData
     * @param strKey
     * @param strIv
     * @return 解密后的数据
     */
    public static String decryptData(String strData, String strKey,String strIv) {
        String strResult = null;
        try {

            // The input must decode to a whole number of blocks, because NoPadding accepts no
            // partial block.
            byte[] encryptData =Base64.decodeBase64(strData.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keyspec = new SecretKeySpec(strKey.getBytes(),"AES");
            IvParameterSpec ivspec = new IvParameterSpec(strIv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            byte[] decrypted = cipher.doFinal(encryptData);
            strResult = new String(decrypted);
            return strResult;
        }catch (Exception e){
            return  null;
        }
    }

}
