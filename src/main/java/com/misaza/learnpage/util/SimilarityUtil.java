/*
 * Computes a normalised edit-distance similarity between two strings, and sorts a JSONArray of
 * objects by the text of one key.
 */
package com.misaza.learnpage.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class SimilarityUtil {
    public static Float similarity(String strA, String strB){
        // costMatrix[i][j] is the edit distance between the first i characters of strB and the
        // first j characters of strA. Rows follow strB and columns follow strA.
        int[][] costMatrix = new int[strB.length() + 1][strA.length() + 1];

        // 初始化第一列
        for(int i = 0; i <=strB.length(); i++){
            // Row 0 and column 0 hold the cost of building a prefix from nothing, which is i
            // insertions or deletions.
            costMatrix[i][0] = i;
        }

        for(int i = 0; i <=strA.length(); i++){
            costMatrix[0][i] = i;
        }

        for(int i = 1; i<= strB.length(); i++){
            for(int j =1; j<=strA.length(); j++){
                // Each cell takes the cheapest of three moves: a substitution (free when the
                // characters match), an insertion or a deletion.
                int val = strB.charAt(i-1) == strA.charAt(j - 1) ? 0 :1;
                costMatrix[i][j]  = minOf(costMatrix[i-1][j-1] + val, costMatrix[i][j-1] + 1,
                        costMatrix[i-1][j] + 1);
            }
        }
        // The distance is scaled by the longer length. For example, "kitten" and "sitting" have
        // distance 3 and longer length 7, giving 1 - 3/7 ≈ 0.571. Equal strings give 1.0, and two
        // same-length strings that differ at every position give 0.0.
        return (float) (1.0 - ((double)costMatrix[strB.length()][strA.length()]) / Math.max(strA.length(), strB.length()));
    }


    private static int minOf(int... args) {
        // Starts at Integer.MAX_VALUE so that any argument replaces it.
        int min = Integer.MAX_VALUE;
        for (int k : args) {
            if (min > k) {
                min = k;
            }
        }
        return min;
    }

    /**
     * Values of key are compared as strings, so "10" sorts before "9", and a missing value as "".
     * descending true sorts descending and false ascending. The input array keeps its order; the
     * result holds the same objects.
     */
    public static JSONArray sortByKey(JSONArray jsonArray, final String key, final boolean descending){
        JSONArray ret = new JSONArray();
        List<JSONObject> objList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            // getJSONObject(i) presents each element as a JSONObject before sorting.
            objList.add(jsonArray.getJSONObject(i));
        }

        AppLogger.error("ss", "S"+ objList.toString());

        // Collections.sort is stable, so objects whose key strings are equal keep their input
        // order.
        Collections.sort(objList, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareJson((JSONObject) lhs, (JSONObject) rhs);
            }

            public int compareJson(JSONObject object, JSONObject object1){
                String keyA = new String(); // 对象A中排序键的值
                String keyB = new String(); // 对象B中排序键的值
                try {
                    keyA = Objects.toString(object.getString(key), "");
                    keyB = Objects.toString(object1.getString(key), "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (descending) {
                    return -keyA.compareTo(keyB);
                }
                return -keyB.compareTo(keyA);
            }

        });
        for (int j = 0; j < jsonArray.size(); j++) {
            ret.add(objList.get(j));
        }
        return ret;


    }


}
