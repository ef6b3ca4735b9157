/*
 * Turns a JSON response string into a Bean holding two paging strings from the data object plus a
 * list of item Beans, one per array element. parseTieZi reads the tiezi_list array and parseGenTie
 * reads follow_list; apart from that key the two methods run the same steps. Neither keeps state,
 * and each returns a Bean even when parsing fails, so callers must cope with a Bean whose list was
 * never set.
 */
package com.beltebex.JsonDatas;

import android.app.Activity;
import android.util.Log;

import com.beltebex.Untils.StringUtils;
import com.beltebex.bean.Bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonTieZi {
    public JsonTieZi() {

    }

    /**
     * The activity argument is not read. When StringUtils.isEmpty reports the result empty,
     * parsing is skipped and a bare new Bean comes back.
     */
    public Bean parseTieZi(Activity activity, String result) {
        Bean bean = new Bean();
        if (!StringUtils.isEmpty(result)) {
            List<Bean> list = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject data = jsonObject.optJSONObject("data");
                // If the response has no data object, optJSONObject returns null and this call
                // throws into the catch below, leaving the returned Bean with nothing set.
                String rows = data.optString("rows");
                String total = data.optString("total");
                bean.setTotalPager(rows);
                bean.setRow(total);
                // isNull is true both when the key is absent and when it holds JSON null, so the
                // has branch runs only for a present, non-null value; a value that is not an array
                // makes optJSONArray return null, and the length call then throws into the catch.
                if (data.isNull("tiezi_list")) {
                } else if (data.has("tiezi_list")) {
                    JSONArray jsonArray = data.optJSONArray("tiezi_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Missing fields come back from optString as empty strings, while an
                        // element that is not an object throws here and abandons the whole list.
                        String id = jsonArray.optJSONObject(i).optString("id");
                        String title = jsonArray.optJSONObject(i).optString("title");
                        String content = jsonArray.optJSONObject(i).optString("content");
                        String time = jsonArray.optJSONObject(i).optString("time");
                        String user_name = jsonArray.optJSONObject(i).optString("user_nick");
                        String user_img = jsonArray.optJSONObject(i).optString("user_img");
                        String count = jsonArray.optJSONObject(i).optString("count");
                        Bean mBean = new Bean(id, title, content, user_img, count, time, user_name);
                        list.add(mBean);
                    }
                }
                // The list is attached only after the loop finishes, so a failure partway leaves
                // the Bean with no list at all rather than a partial one.
                bean.setList(list);
            } catch (Exception e) {
                Log.e("解析帖子列表失败", e.toString());
            }
        }
        return bean;
    }

    /**
     * Same steps as parseTieZi, reading follow_list instead, and logging under the same tag.
     */
    public Bean parseGenTie(Activity activity, String result) {
        Bean bean = new Bean();
        if (!StringUtils.isEmpty(result)) {
            List<Bean> list = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject data = jsonObject.optJSONObject("data");
                String rows = data.optString("rows");
                String total = data.optString("total");
                bean.setTotalPager(rows);
                bean.setRow(total);
                if (data.isNull("follow_list")) {
                } else if (data.has("follow_list")) {
                    JSONArray jsonArray = data.optJSONArray("follow_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String id = jsonArray.optJSONObject(i).optString("id");
                        String title = jsonArray.optJSONObject(i).optString("title");
                        String content = jsonArray.optJSONObject(i).optString("content");
                        String time = jsonArray.optJSONObject(i).optString("time");
                        String user_name = jsonArray.optJSONObject(i).optString("user_nick");
                        String user_img = jsonArray.optJSONObject(i).optString("user_img");
                        String count = jsonArray.optJSONObject(i).optString("count");
                        Bean mBean = new Bean(id, title, content, user_img, count, time, user_name);
                        list.add(mBean);
                    }
                }
                bean.setList(list);
            } catch (Exception e) {
                Log.e("解析帖子列表失败", e.toString());
            }
        }
        return bean;
    }
}
