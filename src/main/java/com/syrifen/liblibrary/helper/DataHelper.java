/*
 * Loads app configuration from the text file "xmkj_data", parses it from JSON into one Data object
 * and keeps it in a process-wide singleton. After parsing, the constructor builds the three
 * agreement addresses from PRODUCT_ID. getData never returns null, so callers can read fields
 * without a null check on the holder.
 */
package com.syrifen.liblibrary.helper;

import android.text.TextUtils;

import com.syrifen.liblibrary.utils.GsonUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;

import java.io.Serializable;
import java.util.List;

public class DataHelper {
    private static DataHelper instance;
    private Data data;

    /**
     * Runs once, from getInstance; a missing or empty file leaves data null and returns early.
     */
    private DataHelper() {
        String dataJson = FileUtils.readText("xmkj_data");
        if (TextUtils.isEmpty(dataJson)) {
            return;
        }
        data = GsonUtils.fromJson(dataJson, Data.class);
        // A parse that yields null skips the address step, so nothing reads PRODUCT_ID from a null
        // object.
        if (data != null) {
            // These values replace any that came from the JSON; each path embeds PRODUCT_ID, so an
            // id of "abc" yields an address whose path starts with "/abc/yhxy/".
            data.XIEYI = "http://p.agreements.example/" + data.PRODUCT_ID + "/yhxy/39002.html";
            data.VIPXIEYI = "http://p.agreements.example/" + data.PRODUCT_ID + "/vip/39002.html";
            data.ZHEENGCE = "http://p.agreements.example/" + data.PRODUCT_ID + "/yszc/39002.html";
        }
    }

    public static DataHelper getInstance() {
        if (instance == null) {
            synchronized (DataHelper.class) {
                if (instance == null) {
                    instance = new DataHelper();
                }
            }
        }
        return instance;
    }

    public Data getData() {
        // With nothing loaded, this creates an empty Data whose fields are all null and keeps it,
        // so later calls return that same object.
        if (data == null) {
            data = new Data();
        }
        return data;
    }


    /**
     * Field names match the JSON keys one for one, because Gson maps keys to fields by name.
     */
    public static class Data implements Serializable {
        public String UMENG_APPKEY;
        public String PRODUCT_ID;
        public AdData GDT;
        public AdData CSJ;
        public AdData HMS;
        public String PAY_WX_SECRET;
        public String PAY_WX_APPID;
        public String ICP_APP;
        public String ICP;
        public String XIEYI; // user agree
        public String VIPXIEYI;
        public String ZHEENGCE; // zheng ce

        /**
         * One block per ad network (GDT, CSJ, HMS), each with an app id and lists of tagged slot
         * ids.
         */
        public static class AdData implements Serializable {
            public String APPID;
            public String SPLASH_ID;
            public List<AdsData> SPLASH_IDS;
            public List<AdsData> BANNER_ID;
            public List<AdsData> REWARD_ID;
        }

        public static class AdsData implements Serializable {
            public String TAG;
            public String AD_ID;
        }
    }
}
