/*
 * Builds every server endpoint once, when the class loads. The host comes from the system property
 * tradeportal.host, or from a default when the property is not set. API calls are the host plus
 * api.php with an action query, and uploads go to upload.inc.php on the bare host.
 */
package com.example.ershoushebei.base;

public class NETWORK {
    public static String HOST1 = System.getProperty("tradeportal.host", "http://www.tradeportal.example/");
    /**
     * These values are computed at class load, so reassigning HOST1 later does not change HOST or
     * any URL built from it.
     */
    public static String HOST = HOST1 + "api.php";
    public static String LoginUrl = HOST + "?action=login";
    public static String ZhuceUrl = HOST + "?action=register";
    public static String SendCode = HOST + "?action=send_code";
    public static String XiuGaiMima = HOST + "?action=change_pwd";
    public static String XiuGaiData = HOST + "?action=user_update";
    public static String CompanyInfo = HOST + "?action=company_info";
    public static String CompanyUpdate = HOST + "?action=company_update";
    public static String GetClass = HOST + "?action=get_category";
    public static String GetAddress = HOST + "?action=get_area";
    public static String GetInfo = HOST + "?action=user_info";
    public static String GetPsw = HOST + "?action=get_pwd";

    public static String Home = HOST + "?action=index";
    public static String PaiMai = HOST + "?action=index_paimai";
    public static String Qiugou = HOST + "?action=index_buy";
    public static String ZiChan = HOST + "?action=index_zichan";
    public static String BanBen = HOST + "?action=version";
    public static String UpLoadUrl = HOST1 + "upload.inc.php";

}
