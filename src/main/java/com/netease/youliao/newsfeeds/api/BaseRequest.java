/*
 * Base class for the signed API requests. Subclasses fill queryParams or bodyParams in their
 * constructor, call addSignature last, and then call execute. Signing adds a millisecond timestamp
 * and sorts the parameters by key. It joins them behind the app secret and takes a lowercase MD5
 * hex digest. For GET requests, execute first rewrites every query value as a string, with numbers
 * in plain decimal; POST bodies are written as JSON by getBody.
 */
package com.netease.youliao.newsfeeds.api;

import android.text.TextUtils;

import com.netease.youliao.newsfeeds.core.NewsFeedsCore;
import com.netease.youliao.newsfeeds.http.core.HttpClient;
import com.netease.youliao.newsfeeds.http.request.Encoding;
import com.netease.youliao.newsfeeds.http.request.ParamsRequest;
import com.netease.youliao.newsfeeds.remote.reflect.NNFJsonUtils;
import com.netease.youliao.newsfeeds.remote.response.ListenerResponseHandler;
import com.netease.youliao.newsfeeds.remote.response.NNFHttpRequestListener;
import com.netease.youliao.newsfeeds.utils.CodecUtils;
import com.netease.youliao.newsfeeds.utils.NNFLogUtil;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class BaseRequest extends ParamsRequest {

    private static final String TAG = "BaseRequest";


    /**
     * Takes its HTTP client from the shared NewsFeedsCore instance; a request that needs a
     * different client passes it to the other constructor.
     */
    public BaseRequest() {
        super(NewsFeedsCore.getInstance().getHttpClient());
    }

    public BaseRequest(HttpClient client) {
        super(client);
    }

    /**
     * 添加签名
     */
    public void addSignature(HashMap<String, Object> params) {
        // The timestamp is put in before signing, so it is part of the signed string. The
        // signature entry is added afterwards, so it never signs itself, and any later put is left
        // out of the signature.
        params.put("timestamp", System.currentTimeMillis());
        String signature = computeSignature(params);
        params.put("signature", signature);
    }

    @Override
    protected byte[] getBody() {
        // Gives null when there are no body parameters, or when JSON conversion or charset
        // encoding throws, so such a request is sent with no body.
        byte[] body = null;
        if (bodyParams != null && bodyParams.size() > 0) {
            Encoding encoding = getEncoder();
            try {
                String strBody = NNFJsonUtils.toJson(bodyParams);
                body = strBody.getBytes(encoding.charset());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return body;
    }

    public String formatNumber(String number) {
        if (number == null)
            number = "";
        // The dot in this pattern matches any character, so text such as "12ab" passes the check,
        // reaches parseDouble, and throws there.
        if (number.matches("-?[0-9]+.*[0-9]*")) {
            try {
                double doubleNumber = Double.parseDouble(number);
                // Allows up to 11 fractional digits, no grouping and US symbols, so the decimal
                // separator is always a dot. For example, the Double text "1.0E10" becomes
                // "10000000000" and "1.0" becomes "1".
                DecimalFormat format = new DecimalFormat("###################.###########", DecimalFormatSymbols.getInstance(Locale.US));
                number = format.format(doubleNumber);
            } catch (Exception e) {
                // 非数字时保留原值
            }
        }
        return number;
    }


    public <T> void execute(NNFHttpRequestListener<T> listener) {
        // GET 参数统一转为字符串，数字不使用科学计数法
        if (getMethod().equals("GET")) {
            // Put is called only for keys that already exist, so the key set keeps its structure
            // while it is iterated.
            Set<String> tSet = queryParams.keySet();
            for (String key : tSet) {
                Object value = queryParams.get(key);
                if (value == null) {
                    value = "";
                }
                queryParams.put(key, value instanceof Number ? formatNumber(value.toString()) : value.toString());
            }
        }


        enqueue(new ListenerResponseHandler(listener));
    }

    public <T> void execute(ListenerResponseHandler responseHandler) {
        // GET 参数统一转为字符串，数字不使用科学计数法
        if (getMethod().equals("GET")) {
            Set<String> tSet = queryParams.keySet();
            for (String key : tSet) {
                Object value = queryParams.get(key);
                if (value == null) {
                    value = "";
                }
                queryParams.put(key, value instanceof Number ? formatNumber(value.toString()) : value.toString());
            }
        }
        enqueue(responseHandler);
    }

    /**
     * 签名
     * 首先对请求参数按字典序排序，然后生成请求字符串
     */
    public String computeSignature(HashMap<String, Object> para) {
        String sign = "";
        try {
            // The TreeMap orders keys in natural String order. For example, appkey=k and
            // timestamp=5 join as "appkeyktimestamp5". Any exception, including a null key
            // rejected by TreeMap, gives an empty signature and is not passed on.
            TreeMap<String, Object> treeMap = new TreeMap<String, Object>(para);
            //step 1:按字典序排序
            //step 2:拼接应用密钥+排序后字符串
            String appSecret = NewsFeedsCore.getInstance().getAppSecret();
            String paramString = buildQueryString(treeMap);
            String coreString = appSecret + paramString;
            //step 3：md5 计算签名
            NNFLogUtil.d(TAG, "Signature明文->" + paramString);
            byte[] inbuf = coreString.getBytes();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] md5Code = digest.digest(inbuf);
            sign = CodecUtils.toHexString(md5Code);
            sign = sign.toLowerCase();
            NNFLogUtil.d(TAG, "Signature密文->" + sign);
        } catch (Exception e) {
            e.printStackTrace();
            sign = "";
        }
        return sign;

    }

    /**
     * Writes each key immediately followed by its value, with no separators, in the sorted order
     * of the map.
     */
    private String buildQueryString(Map<String, Object> map) {
        StringBuilder url = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Entries with an empty key, a null value or an empty value are left out of the signed
            // string. A number is signed as formatNumber writes it, the form in which it is sent.
            Object value = entry.getValue() instanceof Number ? formatNumber(entry.getValue().toString()) : entry.getValue();
            if (!TextUtils.isEmpty(entry.getKey()) && value != null && !TextUtils.isEmpty(value.toString())) {
                url.append(entry.getKey()).append(value);
            }
        }
        return url.toString();
    }
}
