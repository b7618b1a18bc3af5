/*
 * Wraps one shared Gson instance, built once at class load, that turns objects into JSON and JSON
 * back into objects or typed lists of doctor and GetBabyInfo. Every method catches conversion
 * errors and returns null, or an empty string from toJson, instead of throwing.
 */
package com.belnevia.main.presistence.invite;

import android.util.Log;

import com.belnevia.main.presistence.homepage.doctor;
import com.belnevia.main.presistence.user.GetBabyInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonUtil {
    public static Gson gson = null;

    static {
        GsonBuilder gb = new GsonBuilder();
        // Complex map keys are written as structures, null fields are written out, dates use this
        // pattern, and setVersion(1.0) makes Gson skip members marked with a higher @Since.
        gb.enableComplexMapKeySerialization().serializeNulls().setDateFormat("yyyy-MM-dd HH:mm:ss:SSS").setVersion(1.0);
        // Without this, characters such as < and > would be written as unicode escapes.
        gb.disableHtmlEscaping();
        gson = gb.create();
    }

    public static String toJson(Object src) {
        String json = null;
        // Null input returns null, but a failed conversion returns an empty string, so callers can
        // tell the two cases apart.
        if (src == null) return json;
        try {
            json = gson.toJson(src);
        } catch (Exception e) {
            Log.e("tag-toJson(Object)", "" , e);
            Log.e("tag-toJson=", src.toString(), e);
            json = "";
            e.printStackTrace();
        }
        return json;
    }

    // 将json字符串转为对象
    public static <T> T format(String json, Class<T> cls) {
        T t = null;
        if (json == null || json.trim().isEmpty()) return t;
        try {
            t = gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            t = null;
        }
        return t;
    }

    // 将json转为List对象
    public static List<doctor> fromJsonList(String json) {
        List<doctor> t = null;
        if (json == null || json.trim().isEmpty()) return t;
        // The anonymous TypeToken keeps the generic element type, so Gson builds doctor objects
        // rather than maps.
        Type type = new TypeToken<List<doctor>>() {
        }.getType();
        try {
            t = gson.fromJson(json, type);

        } catch (Exception e) {
            e.printStackTrace();
            t = null;
        }
        return t;
    }

    public static List<GetBabyInfo> fromJsonLists(String json) {
        List<GetBabyInfo> t = null;
        if (json == null || json.trim().isEmpty()) return t;
        Type type = new TypeToken<List<GetBabyInfo>>() {
        }.getType();
        try {
            t = gson.fromJson(json, type);

        } catch (Exception e) {
            e.printStackTrace();
            t = null;
        }
        return t;
    }

    public static void main(String[] args) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("a", "<input>");
        System.out.print(JsonUtil.toJson(map));
    }
}
