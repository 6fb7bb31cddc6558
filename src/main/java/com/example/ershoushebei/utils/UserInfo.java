/*
 * Reads the user's profile, settings switches and a few cached values from the private
 * SharedPreferences file "user_info". Every method is static and takes a Context. Each one reopens
 * the file by that name and does a single typed read with a fixed default, so a missing key
 * returns the default rather than failing. The methods only read. The key and type each one uses
 * must match how the value was stored, because SharedPreferences throws ClassCastException when a
 * key holds a different type than the getter asks for.
 */
package com.example.ershoushebei.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserInfo {

    /**
     * 获取token
     **/
    public static String getToken(Context context) {
        // A missing token comes back as "", so callers must test for emptiness, not null, to see
        // that none is stored.
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = shared.getString("token", "");
        return token;
    }

    /**
     * 获取userId
     **/
    public static String getUserId(Context context) {
        // The id is read as a String, so it must have been saved with putString; a value saved
        // with putInt under "user_id" would make this read throw ClassCastException.
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String userId = shared.getString("user_id", "");
        return userId;
    }

    /**
     * 获取userName
     **/
    public static String getUserName(Context context) {
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Unlike the other String getters, the default here is "0", so a missing name reads as "0"
        // rather than as an empty string.
        String username = shared.getString("user_name", "0");
        return username;
    }

    /**
     * 获取文理
     **/
    public static int getWenli(Context context) {
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Integer values default to 0 when absent, so an unset key and a stored 0 cannot be told
        // apart.
        int wenli = shared.getInt("wenli", 0);
        return wenli;
    }

    /**
     * 获取领导
     **/
    public static int getLingdao(Context context) {
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        int lingdao = shared.getInt("lingdao", 0);
        return lingdao;
    }

    /**
     * 获取部门Id
     **/
    public static int getBumenId(Context context) {
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        int bumenId = shared.getInt("bumen_id", 0);
        return bumenId;
    }


    /**
     * 获取电话号码
     **/
    public static String getPhoneNumber(Context context) {
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String user_phone = shared.getString("user_phone", "");
        return user_phone;
    }

    /**
     * 获取密码
     **/
    public static String getPsw(Context context) {
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String user_psw = shared.getString("user_psw", "");
        return user_psw;
    }

    /**
     * 获取头像
     **/
    public static String getUserHeadr(Context context) {
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String user_headr = shared.getString("head_pic", "");
        return user_headr;
    }

    /**
     * 获取通知开关
     **/
    public static boolean isTongZhi(Context context) {
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Defaults to true, so notifications count as on until false is stored under "tongzhi".
        boolean tongzhi = shared.getBoolean("tongzhi", true);
        return tongzhi;
    }

    /**
     * 获取腾讯x5开关
     **/
    public static boolean isTencentX5(Context context) {
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Also defaults to true when "tencentX5" has never been written.
        boolean tencentX5 = shared.getBoolean("tencentX5", true);
        return tencentX5;
    }
    /**
     * 获取极光注册ID
     **/
    public static String getJGRegistrationID(Context context) {
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String registrationID = shared.getString("registrationID", "");
        return registrationID;
    }
    /**
     * 获取黑白开关
     **/
    public static boolean isBaiHei(Context context) {
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Defaults to false, the opposite of the two switches above.
        boolean isb = shared.getBoolean("isbaihei", false);
        return isb;
    }

    /**
     * Reads any boolean key from the same file. The primitive result is boxed into a Boolean, so
     * the return value is never null, and a missing key gives false.
     */
    public static Boolean getBoolean(Context context, String strKey){
        SharedPreferences setPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        Boolean result = setPreferences.getBoolean(strKey, false);
        return result;
    }
    /**获取引导页图片**/
    public static String getYindaoImg(Context context) {
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String isb = shared.getString("yindao_img", "");
        return isb;
    }
    /**获取订单号**/
    public static String getOrder_sn(Context context) {
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String order_sn = shared.getString("order_sn", "");
        return order_sn;
    }
    /**获取商品ID**/
    public static int getGoods_id(Context context) {
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // As with the other int reads, 0 stands for both "no product stored" and a stored id of 0.
        int goods_id = shared.getInt("goods_id", 0);
        return goods_id;
    }

    /**获取是否选择套餐**/
    public static int getIsTaocan(Context context) {
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        int isTaocan = shared.getInt("isTaocan", 0);
        return isTaocan;
    }
    /**获取信息数**/
    public static int getXXnum(Context context) {
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        int xxNum = shared.getInt("xx_num", 0);
        return xxNum;
    }
    /**获取管理员标识**/
    public static int getGuanli(Context context) {
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        int guanli = shared.getInt("guanliyuan", 0);
        return guanli;
    }
    /**获取群管理员标识**/
    public static int getGroup_admin(Context context) {
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        int group_admin = shared.getInt("group_admin", 0);
        return group_admin;
    }
    /**助教根据hxId拿头像**/
    public static String getZhujiao_pic(Context context,String hx_id) {
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // The caller's hx_id is used directly as the preference key, so the picture must be stored
        // as a String under that id; an unknown id gives "".
        String zhujiaoPic= shared.getString(hx_id, "");
        return zhujiaoPic;
    }
    /**助教根据hxId拿name**/
    public static String getZhujiao_name(Context context,String hx_id) {
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Returns "" when no entry exists under the given hx_id.
        String zhujiaoname = shared.getString(hx_id, "");
        return zhujiaoname;
    }

    /**获取启动页链接**/
    public static String getQidongUrl(Context context) {
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // An empty result means no launch link has been stored.
        String qidongUrl = shared.getString("qidong_url", "");
        return qidongUrl;
    }
}
