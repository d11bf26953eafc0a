/*
 * Builds signed query strings and URLs for the hotel API. Parameters become key=value pairs, which
 * are sorted in dictionary order, joined with '&' and followed by distrID. The signature is the
 * MD5 of the same sorted pairs with unencoded values, then distrID and the secret. getHotelAPIUrl
 * adds this query to a fixed base and an endpoint path. getApiSigToken signs with an access token
 * in place of the distributor id and secret.
 */
package cn.dorteza.yddstation.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApiSignatureUtil {

    /**
     * The default id and secret, used by the overloads that take neither; the secret goes only
     * into the hash and never into the URL.
     */
    public static final String DISTRID = "YOUR_DISTR_ID";

    public static final String DISTR_SECRET = "YOUR_DISTR_SECRET";

    // 给一组字串排序，按照字典排序
    public static void insertionSort(String[] arr) {
        // Sorts in place by String.compareTo, which is case-sensitive and works on whole pairs;
        // for example ["b=2","a=1"] becomes ["a=1","b=2"], and "a=1" sorts before "ab=1" because
        // '=' comes before 'b'.
        for (int i = 1; i < arr.length; i++) {
            String item = arr[i];
            int index = i;
            while ((index > 0) && arr[index - 1].compareTo(item) > 0) {
                arr[index] = arr[index - 1];
                index = index - 1;
            }
            arr[index] = item;
        }
    }

    public static String[] getParamPairs(Map<String, String> parameters) {
        return getParamPairs(parameters, null);
    }

    // 把参数键值对放到字串数组中
    public static String[] getParamPairs(Map<String, String> parameters, String encoderContent) {
        List<String> keyValueArray = new ArrayList<String>();
        String[] keyArray = parameters.keySet().toArray(new String[0]);
        for (String key : keyArray) {
            // Empty keys and null values are skipped. Any non-empty encoderContent turns on UTF-8
            // URL encoding whatever its text, and if encoding fails the raw value is used.
            if (key.length() > 0) {
                String value = parameters.get(key);
                if (value != null) {
                    try {
                        if (encoderContent != null && encoderContent.length() > 0)
                            value = URLEncoder.encode(value, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                    String pair = key + "=" + value;
                    keyValueArray.add(pair);
                }
            }
        }
        // Returns null, not an empty array, when there are no usable pairs, and every caller
        // checks for null.
        String[] dest = null;
        if (keyValueArray.size() > 0) {
            dest = new String[keyValueArray.size()];
            for (int i = 0; i < keyValueArray.size(); i++)
                dest[i] = keyValueArray.get(i);
        }
        return dest;
    }

    public static String getApiSig(Map<String, String> parameters) {
        return getApiSig(parameters, DISTRID, DISTR_SECRET);
    }

    // 根据api要求得到sig sig=md5([key=value&]distrID=id&distrSecret)
    // key按照字典排序，此处distrSecret放在最后
    public static String getApiSig(Map<String, String> parameters, String distrID, String distribSecret) {
        StringBuilder localstr = new StringBuilder();
        // The signature is built from unencoded values, while the URL carries the encoded ones.
        String[] pairs = getParamPairs(parameters);
        if (pairs != null) {
            insertionSort(pairs);
            for (String pair : pairs) {
                localstr.append(pair);
                localstr.append("&");
            }
        }
        String sig = null;
        try {
            // For example {b:"2", a:"1"} with id D and secret S hashes "a=1&b=2&distrID=D&S"; the
            // secret is appended with no key name.
            localstr.append("distrID=").append(distrID);
            localstr.append("&").append(distribSecret);
            // If hashing throws, the signature stays null.
            sig = MD5.encrypt(localstr.toString(), "UTF-8");
        } catch (Exception e) {
        }
        return sig;
    }

    /**
     * 得到在url中参数的格式和API的签名
     *
     * @return url中参数的格式和返回API的签名
     */
    public static String getApiSigURL(Map<String, String> parameters, String distrID, String distribSecret) {
        StringBuilder localstr = new StringBuilder();

        String[] pairs = getParamPairs(parameters, "utf-8");
        if (pairs != null) {
            insertionSort(pairs);
            for (String pair : pairs) {
                localstr.append(pair);
                localstr.append("&");
            }
        }
        // distrID is added even with no parameters, so an empty map gives "distrID=D&sig=<md5>".
        localstr.append("distrID=").append(distrID);
        String params = null;
        try {
            localstr.append("&");
            // 生成api格式的签名
            String sig = getApiSig(parameters, distrID, distribSecret);
            localstr.append("sig=").append(sig);
            params = localstr.toString();
        } catch (Exception e) {
        }
        return params;
    }

    // 根据分销商提供的类型得到带有签名的api调用地址
    public static String getHotelAPIUrl(Map<String, String> parameters, String apiType) {
        String url = null;
        String params = getApiSigURL(parameters, DISTRID, DISTR_SECRET);
        // If the query could not be built, the result stays null.
        if (params != null) {
            StringBuilder sureURL = new StringBuilder();
            // For example, apiType "hotel/getDayBooking" gives the base, then
            // "/json/hotel/getDayBooking?", then the signed query.
            sureURL.append("http://api.example").append("/json/");
            sureURL.append(apiType);
            sureURL.append("?").append(params);
            url = sureURL.toString();
        }
        return url;
    }

    public static String getApiSigToken(Map<String, String> parameters, String access_token) {
        String sig = null;
        StringBuilder localstr = new StringBuilder();
        // Unlike getApiSig, this uses the encoded values and signs "sorted
        // pairs&token=<access_token>" with no distributor id or secret.
        String[] pairs = getParamPairs(parameters, "utf-8");
        if (pairs != null) {
            insertionSort(pairs);
            for (String pair : pairs) {
                localstr.append(pair).append("&");
            }
        }
        localstr.append("token=").append(access_token);
        // Lowercases the digest whatever case MD5.encrypt returns.
        sig = MD5.encrypt(localstr.toString(), "UTF-8").toLowerCase();
        return sig;
    }
}
