/*
 * Tracks pay orders that still need checking in a linked list mirrored to the private file
 * opensdk_payInfo.json, so they survive a restart. An Activity must be supplied through
 * initQueryOrder or setActivity before any add or delete, because each change rewrites the whole
 * file through it. initQueryOrder loads the file into the list, then passes each stored order's id
 * and platform data to PayRequestUtil.checkOrderMan. Adds and deletes run under the instance lock
 * and rewrite the file while still holding it. reset sets the list to null, and only
 * initQueryOrder and clear check for that.
 */
package com.fenmetix.libopensdk.manager;

import android.app.Activity;

import com.fenmetix.libopensdk.common.PayRequestUtil;
import com.fenmetix.libopensdk.model.LocalPayInfo;
import com.fenmetix.libopensdk.utils.JSONUtil;
import com.fenmetix.supersdk.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OrderManager {

    private Activity activity;
    /**
     * Kept in insertion order; syncLocalInfo writes it to the file in the same order.
     */
    private LinkedList<LocalPayInfo> payInfoList = new LinkedList<>();
    private static final String PAYINFO_FILENAME = "opensdk_payInfo.json";
    private static OrderManager instance;

    public static synchronized OrderManager getInstance () {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    private OrderManager() {
    }

    /**
     * Removes every entry with this order id, then rewrites the file even when nothing matched.
     */
    public void deletePayInfoForOrderId(String orderId) {
        synchronized (this) {
            LogUtil.d("OrderManager: delete@" + orderId);
            for (ListIterator<LocalPayInfo> iterator =
                 payInfoList.listIterator(); iterator.hasNext();) {
                LocalPayInfo localPayInfo = iterator.next();
                if (localPayInfo.getOrderId().equals(orderId)) {
                    iterator.remove();
                }
            }
            syncLocalInfo();
        }
    }

    public void addPayInfoToList(String orderId, Map<String, Object> platformData) {
        synchronized (this) {
            for (ListIterator<LocalPayInfo> iterator =
                 payInfoList.listIterator(); iterator.hasNext();) {
                LocalPayInfo localPayInfo = iterator.next();
                // An id that is already listed returns early, without replacing its platform data
                // and without touching the file.
                if (localPayInfo.getOrderId().equals(orderId)) {
                    return;
                }
            }

            LocalPayInfo payInfo = new LocalPayInfo();
            payInfo.setOrderId(orderId);
            // Null or empty platform data is not stored, so the entry keeps whatever LocalPayInfo
            // holds by default.
            if (platformData != null && platformData.size() != 0) {
                payInfo.setPlatformData(platformData);
            }
            LogUtil.d("OrderManager: add@" + orderId);
            payInfoList.add(payInfo);

            syncLocalInfo();
        }
    }

    public void initQueryOrder(Activity activity) {
        LogUtil.d("OrderManager: initQueryOrder");
        this.activity = activity;

        // Load errors are logged and swallowed, so the query loop still runs over the entries
        // parsed before the failure. Loaded entries are appended to the current list, so a second
        // call adds them again.
        try {
            loadPayInfo();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("load payInfo json: ", e);
        }

        // Covers a list that reset has set to null.
        if (payInfoList == null) {
            return;
        }

        for (ListIterator<LocalPayInfo> iterator =
             payInfoList.listIterator(); iterator.hasNext();) {
            LocalPayInfo localPayInfo = iterator.next();
            PayRequestUtil.checkOrderMan(localPayInfo.getOrderId(), localPayInfo.getPlatformData());
        }
    }

    public void reset() {
        payInfoList = null;
    }

    /**
     * The lock is re-entrant, so callers that already hold it can call this. Write errors are only
     * printed, which can leave the file out of step with the in-memory list.
     */
    private void syncLocalInfo() {
        synchronized (this) {
            JSONArray array = new JSONArray();

            for (ListIterator<LocalPayInfo> iterator =
                 payInfoList.listIterator(); iterator.hasNext();) {

                LocalPayInfo localPayInfo = iterator.next();
                array.put(localPayInfo.convertJSON());
            }

            FileOutputStream openFileOutput;
            OutputStreamWriter writer = null;
            try {
                // MODE_PRIVATE replaces any earlier contents, so the file always holds exactly the
                // current list.
                openFileOutput = activity.openFileOutput(PAYINFO_FILENAME,
                        Activity.MODE_PRIVATE);
                writer = new OutputStreamWriter(openFileOutput);
                writer.write(array.toString());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing the writer flushes its buffered text and closes the file stream; without
                // this the JSON may never reach the file.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns quietly when the file does not exist yet. Lines are joined without separators, which
     * works for the single-line array that syncLocalInfo writes. A top-level value that is not an
     * array makes the cast throw ClassCastException, and initQueryOrder's catch handles it.
     */
    private void loadPayInfo() throws IOException, JSONException {
        File payInfofile = new File(activity.getFilesDir(), PAYINFO_FILENAME);
        if (!payInfofile.exists()) {
            LogUtil.d(payInfofile + " does not exists");
            return;
        }

        FileInputStream openFileInput;
        BufferedReader reader = null;
        try {
            openFileInput = activity.openFileInput(PAYINFO_FILENAME);
            reader = new BufferedReader(new InputStreamReader(openFileInput));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            JSONTokener jsonParser = new JSONTokener(builder.toString());
            JSONArray nextValue = (JSONArray) jsonParser.nextValue();
            LogUtil.d("OrderManager: loadPayInfo@" + builder.toString());
            for (int i = 0; i < nextValue.length(); i ++) {
                LocalPayInfo localPayInfo = new LocalPayInfo();
                JSONObject obj = nextValue.getJSONObject(i);
                // optString gives an empty id instead of throwing when "id" is missing.
                localPayInfo.setOrderId(obj.optString("id"));
                // getJSONObject throws if "extra" is present but not an object, which ends the
                // load at this entry and keeps the entries before it.
                if (obj.has("extra") && obj.getJSONObject("extra") != null) {
                    localPayInfo.setPlatformData(JSONUtil.getMapFromJSONObj(obj.getJSONObject("extra")));
                }
                payInfoList.add(localPayInfo);
                LogUtil.d("OrderManager: loadPayInfo@" + localPayInfo.getOrderId());
            }
        } catch (FileNotFoundException e) {
            LogUtil.e("OrderManager: ", e);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * The file is not rewritten, so the cleared orders come back on the next initQueryOrder.
     */
    public void clear() {
        if (payInfoList != null) {
            payInfoList.clear();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
