/*
 * Keeps an in-memory JSON cache in front of SharedPreferences, where jsonCache maps each
 * preference file name to an object of key/value pairs. String saves go to both the cache and the
 * file. String loads answer from the cache and fall back to the file, filling the cache on the
 * way. Ints reach the file as text under the key prefixed with "int_", but sit in the cache under
 * the plain key. JSON values live only in the cache, and getInstance must run first because it
 * creates the static cache that every method reads.
 */
package com.misaza.learnpage.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class PrefsCache {
    public static PrefsCache instance;
    private static JSONObject jsonCache;
    public static HashMap<String, ArrayList<String>> stringLists;
    public static PrefsCache getInstance(){
        if(null == instance){
            // The cache is created together with the instance, so it starts empty in each process
            // and refills as values are read.
            jsonCache = new JSONObject();
            instance = new PrefsCache();
            stringLists = new HashMap<>();

        }
        return instance;
    }

    public String saveString(Context context, String name, String key, String value){
        // Returns the value cached before this save, or null if the key was not cached. The file's
        // previous value is not consulted.
        String last = cacheString(context, name, key, value);
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
        return last;
    }

    public String loadString(Context context, String name, String key, String defval){
        // A cached null and a missing key look the same here, so both fall through to the file.
        String value = readStringOrDefault(context, name, key, null);
        if(value != null)return value;
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        value = sp.getString(key, defval);
        // The file value is cached, or defval when the file lacks the key. A later load then
        // returns that cached value even if it passes a different default.
        cacheString(context, name, key, value);

        return value;
    }

    public int saveInt(Context context, String name, String key, int value){
        // The cache gets the int under key, while saveString puts its decimal text under "int_" +
        // key in both the file and the cache.
        cacheInt(context, name, key, value);
        String lastString = saveString(context, name, "int_" + key, "" + value);
        // The previous value is the cached "int_" string. When none is cached the result is 0.
        if(lastString == null || lastString.length() ==0)return 0;
        return Integer.parseInt(lastString);
    }

    public int loadInt(Context context, String name, String key, int defval){
        int value = readIntOrDefault(context, name, key, defval);
        // A cached value equal to defval looks like a miss. For example, with defval 0 and a
        // cached 0, the "int_" string is read again.
        if(value != defval) return value;
        // The default is passed as text, so a key missing from the file parses back to defval.
        String valueStr = loadString(context, name, "int_" + key, "" + value);
        if(valueStr == null || valueStr.length() ==0)return defval;
        return Integer.parseInt(valueStr);
    }


    public String cacheString(Context context, String name, String key, String value){
        String lastString = readString(context, name, key);
        try {
            // getJSONObject returns null when name has no entry, and a new empty object is then
            // stored for that file name.
            JSONObject jsonObject = jsonCache.getJSONObject(name);
            if(jsonObject == null) {
                jsonObject = new JSONObject();
                jsonCache.put(name, jsonObject);
            }
            jsonObject.put(key, value);
        } catch (JSONException e) {
        }
        return lastString;
    }


    public int cacheInt(Context context, String name, String key, int value){
        int lastInt = readInt(context, name, key);
        try {
            JSONObject jsonObject = jsonCache.getJSONObject(name);
            if(jsonObject == null) {
                jsonObject = new JSONObject();
                jsonCache.put(name, jsonObject);
            }
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lastInt;
    }


    public JSON saveJson(Context context, String name, JSON value) {
        JSON lastVal = null;
        try {
            // JSON values share jsonCache with the per-file maps, so using a file name here
            // replaces that file's cached keys. Nothing is written to SharedPreferences.
            lastVal = (JSON) jsonCache.get(name);
            jsonCache.put(name, value);
        } catch (JSONException e) {
        }

        return lastVal;
    }

    public JSON loadJson(Context context, String name, JSON defval) {
        JSON value = null;
        try {
            value = (JSON) jsonCache.get(name);
        } catch (JSONException e) {
            value = defval;
        }
        // A name that is not cached yields defval.
        if(value == null) value = defval;
        return value;
    }

    public String readString(Context context, String name,  String key) {
        return readStringOrDefault(context, name, key, null);
    }
    public String readStringOrDefault(Context context, String name,  String key, String defaultValue) {
        try {
            JSONObject jsonObject  = jsonCache.getJSONObject(name);
            if(jsonObject == null) {
                jsonObject = new JSONObject();
                // Reading from an unseen file name creates its empty map as a side effect.
                jsonCache.put(name, jsonObject);
                return defaultValue;
            }

            if(jsonObject.size() == 0) return defaultValue;
            Object valobj = jsonObject.get(key);
            if(valobj == null) return defaultValue;
            // Non-string values are turned into text, so a cached int 5 reads back as "5".
            return valobj.toString();
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public int readInt(Context context, String name,  String key) {
        return readIntOrDefault(context, name, key, 0);
    }

    public int readIntOrDefault(Context context, String name,  String key, int defaultValue) {
        try {
            JSONObject jsonObject  = jsonCache.getJSONObject(name);
            if(jsonObject == null) {
                jsonObject = new JSONObject();
                jsonCache.put(name, jsonObject);
                return defaultValue;
            }
            if(!jsonObject.containsKey(key)) return defaultValue;
            // getIntValue converts the stored value. A conversion failure is caught below and
            // yields the default.
            return  jsonObject.getIntValue(key);
        } catch (NumberFormatException e){
            return defaultValue;
        }catch (JSONException e) {
            return defaultValue;
        }
    }

}
