/*
 * Writes login and app identity cookies into the com.tencent.smtt WebView cookie store for a page
 * URL, and can wipe that store. syncBBSCookie takes the cookie domain from the URL's host. Only
 * when domain_isok is true, it writes one of two sets of cookies. For a logged-in user, that is
 * the forum login cookies plus device, token and version cookies; otherwise it is just the device,
 * token and version cookies. Each path creates the CookieSyncManager, sets its cookies, then
 * syncs.
 */
package com.jalvitix.forum.js;

import android.content.Context;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.common.AppConfig;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class CookieUtil {
    public static void syncBBSCookie(Context context, String url,boolean domain_isok) {
        LogUtils.e("cokkiess","开始设置cookies ");
        // Stays empty when the URL cannot be parsed, so the cookies are then written with an empty
        // domain attribute.
        String domain = "";
        try {
            URL u = new URL(url);
            domain = u.getHost();
            LogUtils.e("域名==》",domain+"");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
  // When domain_isok is false the method writes no cookies at all.
  if (domain_isok){
      //已登录时传递登录cookie
      if (MyApplication.getInstance().getUserDataEntity()!=null){
          try {

              String bbs_cookie_name = MyApplication.getInstance().getUserDataEntity().getBbscookiename() + "";
              String bbs_cookie_value =MyApplication.getInstance().getUserDataEntity().getBbscookievalue() + "";

              // split takes a regex, and "/t" matches the two characters slash and t, not a tab.
              // Example: name a/tb and value x/ty/tz give names [a, b] and values [x, y, z].
              String[] split_name = bbs_cookie_name.split("/t");
              String[] split_values = bbs_cookie_value.split("/t");
              String cookieStr = "";
              if (split_name.length==2&&split_values.length>=2){
                  //说明有四个字段
                  String auth_values = split_values[1];
                  if (split_values.length>2){
                      for (int i= 2;i < split_values.length;i++){
                          auth_values+="/t"+split_values[i];
                      }
                  }

                  // The first cookie pairs the first name with the first value unencoded, for
                  // example a=x. The second cookie is URL-encoded, giving b=y%2Ftz.
                  String cookieStr1 = split_name[0]+"="+split_values[0] + "; domain="+domain+";";
                  String two_cookies_str = null;
                  try {
                     //注意此处密码也应该用URL.code进行转码
                      two_cookies_str = split_name[1] + "=" + URLEncoder.encode(auth_values,"UTF-8")+";domain="+domain+";";
                  } catch (UnsupportedEncodingException e) {
                      e.printStackTrace();
                  }

                  // This branch takes the device id from Utils.getDeviceId, while the other two
                  // branches use MyApplication.getDeviceId_2.
                  String three_cookie_str = "qianfan_deviceid"+"="+Utils.getDeviceId()+";domain="+domain+";";


                  LogUtils.e("Cookie","three_cookie_str------>"+three_cookie_str);

                  // createInstance runs before CookieSyncManager.getInstance().sync() is called at
                  // the end of this branch.
                  CookieSyncManager.createInstance(context);
                  CookieManager cookieManager = CookieManager.getInstance();

                  cookieManager.setAcceptCookie(true);

                  // Every cookie is set against the full url, with an explicit domain attribute
                  // taken from its host.
                  cookieManager.setCookie(url, three_cookie_str);
                  cookieManager.setCookie(url, two_cookies_str);
                  cookieManager.setCookie(url, cookieStr1);
                  cookieManager.setCookie(url,"third_app_token="+MyApplication.getThird_app_token()+";domain="+domain);
                  cookieManager.setCookie(url, "qianfan_appversion="+ AppConfig.VERSIONNAME+";domain="+domain);
                  cookieManager.setCookie(url, "qianfan_appcode="+AppConfig.VERSIOCODE+";domain="+domain);

                  // Runs after all the setCookie calls, so it covers every cookie written above.
                  CookieSyncManager.getInstance().sync();


              }else {

                  //不含有四个字段的解析方式

                  CookieSyncManager.createInstance(context);
                  CookieManager cookieManager = CookieManager.getInstance();

                  cookieManager.setAcceptCookie(true);

                  try {
                      // Fallback when the fields do not split into exactly two names and two or
                      // more values. The whole name becomes one cookie whose value is the whole
                      // URL-encoded string.
                      cookieStr = bbs_cookie_name + "=" + URLEncoder.encode(bbs_cookie_value,"UTF-8")+";domain="+domain+";";
                  } catch (UnsupportedEncodingException e) {
                      e.printStackTrace();
                  }

                  cookieManager.setCookie(url, cookieStr);
                  cookieStr = "qianfan_deviceid"+"="+MyApplication.getDeviceId_2()+";domain="+domain+";";
                  cookieManager.setCookie(url, cookieStr);
                  cookieManager.setCookie(url,"third_app_token="+MyApplication.getThird_app_token()+";domain="+domain);
                  cookieManager.setCookie(url, "qianfan_appversion="+ AppConfig.VERSIONNAME+";domain="+domain);
                  cookieManager.setCookie(url, "qianfan_appcode="+AppConfig.VERSIOCODE+";domain="+domain);
                  CookieSyncManager.getInstance().sync();

              }


          } catch (Exception e) {
              // Any failure while building or setting cookies is only printed, and cookies already
              // set stay set.
              e.printStackTrace();
          }
      }else{

          //没有登陆
          try {
              // Logged out: only the device id, token and version cookies are written, with no
              // forum login cookie.
              String qianfan_deviceid = "qianfan_deviceid" + "=" + MyApplication.getDeviceId_2()+";domain="+domain+";";

              CookieSyncManager.createInstance(context);
              CookieManager cookieManager = CookieManager.getInstance();
              cookieManager.setAcceptCookie(true);
              cookieManager.setCookie(url,"third_app_token="+MyApplication.getThird_app_token()+";domain="+domain);
              cookieManager.setCookie(url, "qianfan_appversion="+ AppConfig.VERSIONNAME+";domain="+domain);
              cookieManager.setCookie(url, "qianfan_appcode="+AppConfig.VERSIOCODE+";domain="+domain);

              cookieManager.setCookie(url, qianfan_deviceid);
              CookieSyncManager.getInstance().sync();
              LogUtils.e("域名等于=====》",domain+"");
              LogUtils.e("cokkiess","没有登录,只设置了Third_app==》");
          } catch (Exception e) {
              e.printStackTrace();
          }
      }
  }
    }


    public static void removeCookie(Context context){
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // Clears every cookie in the store, not only those for one domain, then syncs.
        cookieManager.removeAllCookie();//移除
        CookieSyncManager.getInstance().sync();
    }
}
