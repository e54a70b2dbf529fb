/*
 * Validates a device against a cached grant in shared preferences or a remote service. It reports
 * success to listeners as key2-encrypted text and failure to DataParseUtil as a numeric code.
 * validate decrypts the device JSON with the key1-based AES key and tries the cache. Otherwise it
 * grants locally when app checking is on and the signature MD5 matches, or else posts the JSON
 * with the pad ID to the service. init must run first, because it supplies the Context that key
 * derivation, preferences and the package manager all need, and it creates the request queue.
 */
package com.es.es702lib.auth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.es.es702lib.R;
import com.es.es702lib.util.DataParseUtil;
import com.es.es702lib.util.LogUtil;
import com.es.es702lib.util.UtilSharedPreference;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证管理
 */
public class AuthManager {
    private String TAG = this.getClass().getSimpleName();
    private Context context;
    /**
     * Stays null until init, so validate reports code 1 instead of sending anything.
     */
    private RequestQueue requestQueue;
    /**
     * Holds no nulls or duplicates, because addListener rejects both; notifyResponse walks it in
     * insertion order.
     */
    private List<OnValidateListener> onValidateListenerList;

    // auth flags
    private boolean isAlwaysAuth = false;
    /**
     * With isAlwaysAuth true a cached grant is never returned, though checkAuth still runs first.
     * With isCheckApp false the signature shortcut is skipped, so an uncached validation goes to
     * the service.
     */
    private boolean isCheckApp = true;

    public boolean isAlwaysAuth() {
        return isAlwaysAuth;
    }

    public AuthManager setAlwaysAuth(boolean alwaysAuth) {
        isAlwaysAuth = alwaysAuth;
        return this;
    }

    public boolean isCheckApp() {
        return isCheckApp;
    }

    public AuthManager setCheckApp(boolean checkApp) {
        isCheckApp = checkApp;
        return this;
    }

    //
    // singleton
    //
    public static AuthManager getInstance() {
        // The holder class is initialised on the first call, which creates the single instance
        // lazily under the JVM's class-initialisation lock.
        return Holder.mInstance;
    }

    private AuthManager() {
        onValidateListenerList = new ArrayList<>();
    }

    private static class Holder {
        private static final AuthManager mInstance = new AuthManager();
    }

    /**
     * 初始化认证
     *
     * @param context context
     */
    public void init(final Context context) {
        this.context = context;
        this.requestQueue = Volley.newRequestQueue(this.context);
        this.getKey2();
    }

    /**
     * 添加认证结果监听器
     *
     * @param onValidateListener 认证结果监听器
     */
    public void addListener(final OnValidateListener onValidateListener) {
        if (onValidateListener != null && !onValidateListenerList.contains(onValidateListener)) {
            onValidateListenerList.add(onValidateListener);
        }
    }

    /**
     * 移除认证结果监听器
     *
     * @param onValidateListener 认证结果监听器
     */
    public void removeListener(final OnValidateListener onValidateListener) {
        if (onValidateListener != null) {
            onValidateListenerList.remove(onValidateListener);
        }
    }

    /**
     * 通知认证结果码
     *
     * @param code 认证结果码
     */
    private void notifyOnValidateCode(final int code) {
        // Codes seen in validate: 1 means no queue, 2 means empty id or local failure, 3 means
        // network error, -1 means bad or empty server data, -2 means id or pad mismatch, and other
        // non-zero server codes are passed through.
        DataParseUtil.getInstance().notifyOnAuthCode(code);
    }

    /**
     * 通知监听器认证结果数据
     *
     * @param content 认证结果数据
     */
    private void notifyResponse(final String content) {
        for (final OnValidateListener onValidateListener : onValidateListenerList) {
            if (onValidateListener != null) {
                onValidateListener.onResponse(content);
            }
        }
    }

    /**
     * 设备认证
     *
     * @param content 加密的设备信息
     */
    public void validate(final String content) {

        Log.d(TAG, "validate " + content);

        if (requestQueue == null) {
            this.notifyOnValidateCode(1);
            return;
        }

        // Filled only on the remote path; the cached and local-signature paths return before the
        // request is built.
        final HashMap<String, Object> paramsMap = new HashMap<>();

        final String id;

        try {
            // json
            final JSONObject joDevice = new JSONObject(this.decrypt17(content));
            Log.d(TAG, "joDevice " + joDevice.toString());

            // id
            id = joDevice.getString("id");

            // id pad 本地验证
            if (id.isEmpty()) {
                // An empty id ends validation with code 2 before any cache lookup or request.
                this.notifyOnValidateCode(2);
                return;
            } else if (this.checkAuth(id) && !isAlwaysAuth) {
                // The cached grant is stored key1-encrypted, so it is decrypted and re-encrypted
                // with key2, giving listeners the same form the server path delivers.
                final String key = encrypt17(id + getPadId());
                final String string = UtilSharedPreference.getStringValue(this.context, key, "");
                final String secretString = encrypt27(decrypt17(string));
                this.notifyResponse(secretString);
                return;
            }

            // join pad

            joDevice.put("pad", getPadId());

            // app md5

            if (!this.checkAppMd5() || !this.isCheckApp) {
                // The remote path sends the key1-encrypted device JSON, now carrying the pad ID,
                // as the "content" form field.
                paramsMap.put("content", this.encrypt17(joDevice.toString()));
            } else {
                LogUtil.d(TAG, "checkAppMd5");
                // save auth
                saveAuth(id, joDevice);
                // For a local grant the device JSON itself becomes the grant, saved under key1 and
                // handed out under key2.
                final String secretString = encrypt27(joDevice.toString());
                this.notifyResponse(secretString);
                return;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            // Any failure to decrypt, parse or read "id", or an exception from saveAuth, lands
            // here as code 2.
            this.notifyOnValidateCode(2);
            return;
        }

        // The Volley listeners run later on the queue's delivery thread, which is the main thread
        // by default. The final id is captured for the comparison below.
        final FormRequest formRequest = new FormRequest("https://api.auth.example/secret/auth/vr", paramsMap, new Response.Listener() {
            @Override
            public void onResponse(final Object response) {
                final String res = response.toString();
                Log.d(TAG, "onResponse " + res);
                try {
                    final JSONObject joResponse = new JSONObject(res);
                    // A missing or non-integer "code" throws, which ends as -1.
                    final int code = joResponse.getInt("code");
                    // check code
                    if (code == 0) {
                        final String secretString = joResponse.getString("data");
                        // The data is decrypted only to check it; listeners receive the
                        // still-encrypted string, and the decrypted JSON is what gets cached.
                        final JSONObject joServer = new JSONObject(decrypt27(secretString));
                        Log.d(TAG, "joServer " + joServer.toString());
                        // check data
                        final String serverId = joServer.getString("id");
                        final String serverPad = joServer.getString("pad");
                        if (serverId.isEmpty() || serverPad.isEmpty()) {
                            notifyOnValidateCode(-1);
                        } else if (!serverId.equals(id) || !serverPad.equals(getPadId())) {
                            notifyOnValidateCode(-2);
                        } else {
                            // save auth
                            saveAuth(id, joServer);
                            // notify success
                            notifyResponse(secretString);
                        }
                    } else {
                        notifyOnValidateCode(code);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                    notifyOnValidateCode(-1);
                } catch (final Exception e) {
                    e.printStackTrace();
                    notifyOnValidateCode(-1);
                }
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                notifyOnValidateCode(3);
            }
        });

        // Queuing is asynchronous, so validate returns before any result; the outcome comes only
        // through the listeners or the code callback.
        requestQueue.add(formRequest);

    }

    //
    // encrypt/decrypt
    //

    private String encrypt17(final String jsonString) throws Exception {
        // getBytes uses the platform default charset; Base64 NO_WRAP keeps the output on one line
        // so it can serve as a preference key.
        final byte[] bytes = cryptAes(jsonString.getBytes(), getKey1().getBytes(),
                Cipher.ENCRYPT_MODE, "PKCS7Padding");
        final byte[] encodeBytes = Base64.encode(bytes, Base64.NO_WRAP);
        return new String(encodeBytes);
    }

    private String decrypt17(final String jsonDeString) throws Exception {
        final byte[] dataDec = Base64.decode(jsonDeString, Base64.NO_WRAP);
        final byte[] madByte = cryptAes(dataDec, getKey1().getBytes(), Cipher.DECRYPT_MODE,
                "PKCS7Padding");
        return new String(madByte);
    }

    private String encrypt27(final String jsonString) throws Exception {
        final byte[] bytes = cryptAes(jsonString.getBytes(), getKey2().getBytes(),
                Cipher.ENCRYPT_MODE, "PKCS7Padding");
        final byte[] encodeBytes = Base64.encode(bytes, Base64.NO_WRAP);
        return new String(encodeBytes);
    }

    private String decrypt27(final String jsonDeString) throws Exception {
        final byte[] dataDec = Base64.decode(jsonDeString, Base64.NO_WRAP);
        final byte[] madByte = cryptAes(dataDec, getKey2().getBytes(), Cipher.DECRYPT_MODE,
                "PKCS7Padding");
        return new String(madByte);
    }

    /**
     * Uses ECB mode, so no IV is involved, and equal inputs under equal keys always yield equal
     * output; the cache lookups depend on this.
     */
    private byte[] cryptAes(final byte[] data, final byte[] key, final int mode,
                            final String padding) throws Exception {
        final SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        final Cipher cipher = Cipher.getInstance("AES/ECB/" + padding);
        cipher.init(mode, secretKeySpec);
        return cipher.doFinal(data);
    }


    //
    // key
    //

    /**
     * 生成key1
     *
     * @return key1
     */
    private String getKey1() {
        // The key is "KEY1", raw bytes 0 to 7, then characters 0 to 3 of the key1 string resource.
        return getKey("KEY1", 0, 0);
    }

    /**
     * 生成key2
     *
     * @return key2
     */
    private String getKey2() {
        // The key is "KEY2", raw bytes 8 to 15, then characters 4 to 7 of the key1 string
        // resource.
        return getKey("KEY2", 8, 4);
    }

    // key = head + 8 bytes of the raw key resource + 4 chars of the key1 string resource
    private String getKey(final String headInner, final long skipBytes, final int start) {
        // Four head characters plus eight raw bytes plus four tail characters make a 16-byte
        // AES-128 key when every character encodes to one byte. Without a context the key is the
        // head alone.
        int len = 8;
        byte[] bytes = new byte[8];
        String strRaw = "";
        String tail = "";
        if (context != null) {
            final InputStream inputStream = context.getResources().openRawResource(R.raw.key);
            try {
                inputStream.skip(skipBytes);
                inputStream.read(bytes, 0, len);
                inputStream.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
            strRaw = new String(bytes);
            // Throws if the string resource is shorter than start + 4 characters.
            tail = context.getString(R.string.key1).substring(start, start + 4);
        }

        return headInner.concat(strRaw).concat(tail);
    }

    //
    // id pad
    //

    /**
     * 保存认证信息
     *
     * @param id      ID
     * @param joServer Auth Service result
     */
    private void saveAuth(final String id, final JSONObject joServer) throws Exception {
        // Writes two entries, both key1-encrypted. The first maps the pad ID to the id, and the
        // second maps id plus pad to the grant JSON, which checkAuth reads.
        UtilSharedPreference.saveString(context, this.encrypt17(this.getPadId()), this
                .encrypt17(id));
        UtilSharedPreference.saveString(context, this.encrypt17(id + this.getPadId()), this.encrypt17(joServer.toString()));
    }

    /**
     * 本地验证设备是否注册过
     *
     * @param id 设备ID
     * @return 是否已认证
     */
    private boolean checkAuth(final String id) {
        // Returns false when no entry exists or on any exception, such as a missing "id" or "pad"
        // in the stored JSON.
        boolean result = false;
        try {
            final String key = this.encrypt17(id + this.getPadId());
            final String string = UtilSharedPreference.getStringValue(this.context, key, "");
            if (!string.isEmpty()) {
                // decode

                final JSONObject joAuth = new JSONObject(this.decrypt17(string));

                final String leiId = joAuth.getString("id");
                final String leiPad = joAuth.getString("pad");

                // True only when the stored grant names this same id and this device's current pad
                // ID.
                result = leiId.equals(id) && leiPad.equals(this.getPadId());
                // Rewrites the pad-to-id entry whenever a stored grant exists, whether or not it
                // matched.
                UtilSharedPreference.saveString(context, this.encrypt17(this.getPadId()), this.encrypt17
                        (id));
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 生成PAD ID
     *
     * @return PAD ID
     */
    private String getPadId() {
        // The result is "35" followed by seven digits, each a Build field's length mod 10. For
        // example, a 12-character BOARD contributes 2 and a 7-character MODEL contributes 7.
        StringBuilder sbId = new StringBuilder()
                .append(Build.BOARD.length() % 10)
                .append(Build.BRAND.length() % 10)
                .append(Build.CPU_ABI.length() % 10)
                .append(Build.DEVICE.length() % 10)
                .append(Build.MANUFACTURER.length() % 10)
                .append(Build.MODEL.length() % 10)
                .append(Build.PRODUCT.length() % 10);
        return "35" + sbId.toString();
    }

    /**
     * 重置认证
     */
    public void resetAuth() {
        try {
            // Removes only the pad-to-id entry; the id-plus-pad grant entry that checkAuth reads
            // is left in place.
            UtilSharedPreference.remove(context, this.encrypt17(this.getPadId()));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    //
    // app md5
    //

    /**
     * 检测App MD5
     *
     * @return 签名MD5是否匹配
     */
    public boolean checkAppMd5() {
        // Compares the lowercase hex MD5 of the first signing certificate with a fixed value. If
        // the package lookup fails the digest stays empty, so the method returns false.
        String appMd5 = "";
        try {
            appMd5 = hexDigest(context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray(), "MD5");
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appMd5.equals("e2b5891c4ed1eabe8edf02092fac1f8d");
    }

    private String hexDigest(final byte[] bytes, final String algorithm) {
        MessageDigest messagedigest;
        try {
            messagedigest = MessageDigest.getInstance(algorithm);
        } catch (final Exception e) {
            e.printStackTrace();
            // An unknown algorithm yields an empty string, which never matches a digest.
            return "";
        }
        byte[] digest = messagedigest.digest(bytes);
        final StringBuffer stringbuffer = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Masking maps the signed byte to 0 to 255. Values under 16 get a leading zero, so
            // 0x0A becomes "0a" and every byte contributes exactly two hex digits.
            int k = digest[i] & 0xFF;
            if (k < 16)
                stringbuffer.append("0");
            stringbuffer.append(Integer.toHexString(k));
        }
        return stringbuffer.toString();
    }

    //
    // interface onValidateListener
    //

    /**
     * 认证结果监听器
     */
    public interface OnValidateListener {
        // 认证结果
        void onResponse(final String response);
    }
}
