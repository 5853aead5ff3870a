/*
 * Exposes the public static methods of a Java class to web pages as a JS object, using prompt() as
 * the channel. The constructor indexes every method whose first parameter is WebView under a
 * type-code signature, and builds a script that defines one JS stub per method name.
 * onProgressChanged injects that script once per page load. Each stub encodes its arguments and
 * types into a prompt message. onJsPrompt recognises the prefix, and call finds the matching
 * method, converts the arguments, invokes it and returns a JSON result as the prompt's answer.
 */
package com.jalvitix.forum.js;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把一个 Java 类的静态方法注入网页，供 JS 调用的 WebChromeClient。
 * <p>
 * 注入类中 public static 且第一个参数为 WebView 的方法，会在网页中成为 window[injectedName] 对象的同名方法。
 * JS 调用时把方法名、参数类型和参数通过 prompt() 传回，这里在 onJsPrompt 中找到对应的 Java 方法并调用，
 * 返回值再作为 prompt 的结果交给 JS。参数类型：字符串 String、数字 int/long/double 等、布尔 boolean、
 * 对象 JSONObject/JSONArray、函数 JsCallback（由 Java 端稍后回调）。
 * <p>
 * 每个页面加载到一定进度时注入一次。
 */
public class InjectedChromeClient extends WebChromeClient {

    private static final String TAG = "InjectedChromeClient";
    /**
     * 页面加载进度超过这个值时注入
     */
    private static final int INJECT_PROGRESS = 25;

    /**
     * Becomes the global property name of the JS object, and the start of every prompt prefix.
     */
    private final String injectedName;
    private final String promptPrefix;
    /**
     * Maps signatures such as "share_SF" (name, underscore, one code per argument after the
     * WebView) to methods.
     */
    private final Map<String, Method> methods = new HashMap<>();
    private final String preloadJs;
    /**
     * Cleared when progress drops back to 25 or below, so each new page load is injected once.
     */
    private boolean isInjected = false;

    public InjectedChromeClient(String injectedName, Class injectedCls) {
        this.injectedName = injectedName;
        this.promptPrefix = injectedName + ":";
        List<String> names = new ArrayList<>();
        // Overloads with different signatures are each stored under their own key. Methods that
        // cannot be exposed are skipped.
        for (Method method : injectedCls.getDeclaredMethods()) {
            String sign = genJavaMethodSign(method);
            if (sign == null) {
                continue;
            }
            methods.put(sign, method);
            // The JS side dispatches by name plus argument types, so each name gets a single stub
            // however many overloads it has.
            if (!names.contains(method.getName())) {
                names.add(method.getName());
            }
        }
        this.preloadJs = buildPreloadJs(names);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // A reload reporting 10 and then 30 resets the flag at 10 and injects at 30.
        if (newProgress <= INJECT_PROGRESS) {
            // 新页面开始加载，之前注入的对象已随旧页面消失
            isInjected = false;
        } else if (!isInjected) {
            // The script itself returns early if an object marked __native already sits under the
            // name, so a repeated injection leaves it in place.
            view.evaluateJavascript(preloadJs, null);
            isInjected = true;
            Log.d(TAG, injectedName + " injected at progress " + newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Only prompts carrying this client's prefix are handled. All others go to the default
        // prompt handling.
        if (message != null && message.startsWith(promptPrefix)) {
            // The JSON result becomes the return value of prompt(), which the waiting JS stub
            // parses synchronously.
            result.confirm(call(view, message.substring(promptPrefix.length())));
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * 执行一次 JS 调用，返回 {"code":200,"result":返回值} 或 {"code":500,"result":错误信息}
     */
    private String call(WebView webView, String jsonStr) {
        JSONObject ret = new JSONObject();
        try {
            JSONObject callJson = JSON.parseObject(jsonStr);
            String methodName = callJson.getString("method");
            String types = callJson.getString("types");
            JSONArray args = callJson.getJSONArray("args");
            // A missing types field means no arguments beyond the WebView.
            if (types == null) {
                types = "";
            }
            // The argument count comes from the type codes, one character per argument, not from
            // the length of args.
            int argCount = types.length();
            Method method = findMethod(methodName, types, args);
            if (method == null) {
                ret.put("code", 500);
                ret.put("result", "method " + methodName + "(" + types + ") not found");
                return ret.toJSONString();
            }
            Class<?>[] paramTypes = method.getParameterTypes();
            Object[] values = new Object[argCount + 1];
            // Slot 0 is the WebView, which every indexed method takes as its first parameter. This
            // shifts the JS arguments and parameter types by one.
            values[0] = webView;
            for (int i = 0; i < argCount; i++) {
                values[i + 1] = convertArg(webView, types.charAt(i), args, i, paramTypes[i + 1]);
            }
            // The target is null because only static methods are indexed.
            Object value = method.invoke(null, values);
            ret.put("code", 200);
            ret.put("result", value);
        } catch (Exception e) {
            // invoke wraps an exception thrown by the method in InvocationTargetException, so the
            // cause, when present, carries the real message.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            Log.e(TAG, "call failed: " + jsonStr, cause);
            ret.put("code", 500);
            // The "" prefix turns a null exception message into the text "null".
            ret.put("result", "" + cause.getMessage());
        }
        return ret.toJSONString();
    }

    private Object convertArg(WebView webView, char type, JSONArray args, int i, Class<?> paramType) {
        switch (type) {
            case 'S':
                return args.getString(i);
            case 'N': {
                // A JSON number is narrowed to the declared parameter type: 3 sent to a long
                // parameter becomes 3L. Every other numeric parameter type gets a double.
                Number number = (Number) args.get(i);
                if (paramType == int.class || paramType == Integer.class) {
                    return number.intValue();
                } else if (paramType == long.class || paramType == Long.class) {
                    return number.longValue();
                } else if (paramType == float.class || paramType == Float.class) {
                    return number.floatValue();
                }
                return number.doubleValue();
            }
            case 'B':
                return args.getBoolean(i);
            case 'F':
                // For a function argument, the JS side sends the function's index in its queue.
                // The JsCallback keeps that index and the object name so Java can call it later.
                return new JsCallback(webView, injectedName, args.getIntValue(i));
            // The 'O' code and any unknown code land here. A null stays null, a JSONArray
            // parameter gets the array, and any other parameter gets a JSONObject.
            default: {
                Object value = args.get(i);
                if (value == null) {
                    return null;
                }
                if (paramType == JSONArray.class) {
                    return args.getJSONArray(i);
                }
                return args.getJSONObject(i);
            }
        }
    }

    /**
     * 先按类型精确查找；找不到时允许 JS 的 null（类型 O）对应任何非基本类型的参数
     */
    private Method findMethod(String name, String types, JSONArray args) {
        // Exact match first: the method name, an underscore and the type codes as sent.
        Method method = methods.get(name + "_" + types);
        if (method != null) {
            return method;
        }
        for (Map.Entry<String, Method> entry : methods.entrySet()) {
            Method m = entry.getValue();
            // Removes the method name and underscore, leaving only the parameter type codes.
            String sign = entry.getKey().substring(m.getName().length() + 1);
            // The name and the argument count must both match before the codes are compared.
            if (!m.getName().equals(name) || sign.length() != types.length()) {
                continue;
            }
            boolean match = true;
            for (int i = 0; i < types.length() && match; i++) {
                char want = sign.charAt(i);
                char got = types.charAt(i);
                if (want != got) {
                    // A code mismatch is accepted only when JS sent null in an 'O' slot and the
                    // Java parameter is not numeric or boolean. A call share(null, fn) sends "OF"
                    // and matches a method coded "SF".
                    boolean isNull = got == 'O' && args != null && args.get(i) == null;
                    match = isNull && want != 'N' && want != 'B';
                }
            }
            if (match) {
                // The first match in HashMap iteration order is returned. That order is
                // unspecified when several overloads would accept the same call.
                return m;
            }
        }
        return null;
    }

    /**
     * 方法签名：方法名_参数类型码；不可注入的方法返回 null
     */
    private static String genJavaMethodSign(Method method) {
        int modifiers = method.getModifiers();
        // Only public static methods can be called without an instance through the bridge.
        if (!Modifier.isPublic(modifiers) || !Modifier.isStatic(modifiers)) {
            return null;
        }
        Class<?>[] params = method.getParameterTypes();
        // Methods whose first parameter is not WebView are not exposed.
        if (params.length == 0 || params[0] != WebView.class) {
            return null;
        }
        StringBuilder sign = new StringBuilder(method.getName()).append("_");
        for (int i = 1; i < params.length; i++) {
            Class<?> type = params[i];
            if (type == String.class) {
                sign.append('S');
            } else if (type == int.class || type == long.class || type == float.class || type == double.class
                    || Number.class.isAssignableFrom(type)) {
                sign.append('N');
            } else if (type == boolean.class || type == Boolean.class) {
                sign.append('B');
            } else if (type == JsCallback.class) {
                sign.append('F');
            } else if (type == JSONObject.class || type == JSONArray.class) {
                sign.append('O');
            } else {
                // A single unsupported parameter type excludes the whole method.
                return null;
            }
        }
        return sign.toString();
    }

    private String buildPreloadJs(List<String> names) {
        // JSON encoding makes the name and the prefix valid JS string literals.
        String name = JSON.toJSONString(injectedName);
        String prefix = JSON.toJSONString(promptPrefix);
        StringBuilder sb = new StringBuilder();
        // The script builds the bridge object. call tags each argument S, N, B, F or O; it queues
        // functions and sends their index, and turns undefined into null. It then sends the call
        // through prompt, parses the reply and throws unless code is 200. callback(index,
        // isPermanent, ...) runs a queued function and clears it unless isPermanent. One stub is
        // added per method name.
        sb.append("(function(global){")
                .append("var name=").append(name).append(";")
                .append("if(global[name]&&global[name].__native){return;}")
                .append("var bridge={__native:true,queue:[],")
                .append("callback:function(index,isPermanent){")
                .append("var fn=bridge.queue[index];if(!fn){return;}")
                .append("if(!isPermanent){bridge.queue[index]=null;}")
                .append("return fn.apply(global,Array.prototype.slice.call(arguments,2));},")
                .append("call:function(method,args){")
                .append("var types='',values=[];")
                .append("for(var i=0;i<args.length;i++){var a=args[i],t=typeof a;")
                .append("if(t==='function'){bridge.queue.push(a);values.push(bridge.queue.length-1);types+='F';}")
                .append("else if(t==='string'){values.push(a);types+='S';}")
                .append("else if(t==='number'){values.push(a);types+='N';}")
                .append("else if(t==='boolean'){values.push(a);types+='B';}")
                .append("else{values.push(a===undefined?null:a);types+='O';}}")
                .append("var ret=JSON.parse(prompt(").append(prefix)
                .append("+JSON.stringify({method:method,types:types,args:values})));")
                .append("if(ret.code!==200){throw new Error(name+'.'+method+': '+ret.result);}")
                .append("return ret.result;}};")
                .append("var methods=").append(JSON.toJSONString(names)).append(";")
                .append("methods.forEach(function(m){bridge[m]=function(){return bridge.call(m,arguments);};});")
                .append("global[name]=bridge;")
                .append("})(window);");
        return sb.toString();
    }
}
