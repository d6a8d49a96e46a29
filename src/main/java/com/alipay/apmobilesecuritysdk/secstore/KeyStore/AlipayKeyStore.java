package com.alipay.apmobilesecuritysdk.secstore.KeyStore;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.security.auth.x500.X500Principal;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class AlipayKeyStore {
    KeyStore keyStore;
    static AlipayKeyStore instance;

    private AlipayKeyStore(Context ctx) {
        initKeyStore(ctx, "alipay");
    }

    /**
     * The Context from the first call is the one used to build the instance; later calls return
     * that instance and ignore ctx. Locking on the class means construction happens only once.
     */
    public static AlipayKeyStore getInstance(Context ctx) {
        synchronized (AlipayKeyStore.class) {
            if (instance == null) {
                instance = new AlipayKeyStore(ctx);
            }
        }
        return instance;
    }

    /**
     * A pair is generated only when the alias is absent, so an existing pair is kept across
     * restarts. The certificate is valid from now for one year. Every failure is swallowed,
     * leaving the store without the alias.
     */
    private void createKeyPair(Context ctx, String alias) {
        // Only the empty string is skipped here; a null alias still reaches containsAlias.
        if (! "".equals(alias)) {
            try {
                if (!keyStore.containsAlias(alias)) {
                    // Create new key if needed
                    Calendar start = Calendar.getInstance();
                    Calendar end = Calendar.getInstance();
                    end.add(Calendar.YEAR, 1);
                    KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(ctx)
                            .setAlias(alias)
                            .setSubject(new X500Principal("CN=Sample Name, O=Android Authority"))
                            .setSerialNumber(BigInteger.ONE)
                            .setStartDate(start.getTime())
                            .setEndDate(end.getTime())
                            .build();
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                    generator.initialize(spec);
                    generator.generateKeyPair();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable t) {
            }
        }
    }

    private void initKeyStore(Context ctx, String alias) {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // Before the keystore can be accessed, it must be loaded.
            keyStore.load(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        createKeyPair(ctx, alias);
    }

    /**
     * Returns the ciphertext as Base64 with no line breaks, or "param_exce" for an empty input or
     * alias. If an exception occurs, it returns "encry_exce" instead. Callers can only tell
     * ciphertext from error text by its content.
     */
    public String encrypt(String inputStr, String centerAlias ) {
        if ("".equals(centerAlias) || "".equals(inputStr)) {
            return "param_exce";
        }
        String encrypted = null ;
        try {
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)keyStore.getEntry(centerAlias,
                    null);
            if (inputStr.isEmpty()) {
                return "";
            }
            // Encrypt the text
            Cipher input = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // The certificate's public key is used, so only this alias's private key can decrypt.
            // With PKCS1 padding, plaintext longer than the key size in bytes minus 11 fails and
            // comes back as "encry_exce".
            input.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, input);
            cipherOutputStream.write(inputStr.getBytes("UTF-8"));
            // close() finishes the cipher; RSA produces its output only at that point, so skipping
            // close yields no bytes.
            cipherOutputStream.close();
            byte[] encryptedBytes = outputStream.toByteArray();
            encrypted = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
        }  catch (Exception e) {
            MLog.logError("store", e.getMessage());
            MLog.logError("store", e.toString());
            return "encry_exce";
        }catch (Throwable t) {
            return "encry_exce";
        }
        return encrypted ;
    }

    /**
     * Reverses encrypt with the same alias. It returns "param_exce" for empty arguments and
     * "decry_exce" on failure, for example when the alias is missing or the
     * data is not valid ciphertext.
     */
    public String decrypt(String encrypted, String centerAlias) {
        if ("".equals(centerAlias) || "".equals(encrypted)) {
            return "param_exce";
        }
        try {
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)keyStore.getEntry(centerAlias, null);
            Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            output.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
            CipherInputStream cipherInputStream = new CipherInputStream(
                    new ByteArrayInputStream(Base64.decode(encrypted, Base64.DEFAULT)), output);
            ArrayList<Byte> values = new ArrayList<Byte>();
            int nextByte;
            while ((nextByte = cipherInputStream.read()) != -1) {
                values.add((byte)nextByte);
            }

            byte[] bytes = new byte[values.size()];
            for(int i = 0; i < bytes.length; i++) {
                bytes[i] = values.get(i).byteValue();
            }

            // The text is decoded as UTF-8 to match the encoding used in encrypt.
            String finalText = new String(bytes, 0, bytes.length, "UTF-8");
            return finalText;
        } catch (Exception e) {
            return "decry_exce";
        }catch (Throwable t) {
            return "decry_exce";
        }
    }
}
