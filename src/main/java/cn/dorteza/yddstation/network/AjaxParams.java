/*
 * Collects request fields in insertion order and hands them to FinalHttp through body, which reads
 * this same map, so a put made after construction still reaches the request.
 */
package cn.dorteza.yddstation.network;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters for FinalHttp. Null values are ignored; a file makes the POST multipart.
 */
public class AjaxParams {

    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

    final ParamsBody body = new ParamsBody(urlParams);

    public AjaxParams() {
    }

    public AjaxParams(Map<String, String> source) {
        for (Map.Entry<String, String> e : source.entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    /**
     * The file is opened here, so a missing file throws now rather than when the request is sent;
     * its bytes are read only when the body is written.
     */
    public void put(String key, File file) throws FileNotFoundException {
        body.addFile(key, new FileInputStream(file), file.getName());
    }
}
