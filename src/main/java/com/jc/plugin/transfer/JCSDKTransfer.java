/*
 * Calls into the JCSDK class by reflection, so a missing library is logged instead of failing at
 * compile or load time; isJCSDKReady tests for the class first. invoke calls a static method by
 * name, deriving parameter types from the runtime arguments through getClass.
 * invokeInterfaceMethod and invokeInitInterfaceMethod wrap a caller-supplied InvocationHandler in
 * a dynamic proxy of a named listener interface, append it as the last argument, and call the
 * method on a new JCSDK instance. The caught reflection exceptions are logged and swallowed, and
 * invoke then returns null.
 */
package com.jc.plugin.transfer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 与JCSDK反射调用类
 */
public final class JCSDKTransfer {
    private final static String LOGGER_TAG = JCSDKTransfer.class.getName();
    //SDK
    public final static String JCSDK_CLASS = "com.jc.jinchanlib.JCSDK";

    //渠道RewardVideo回调接口
    public final static String JCSDK_REWARDVIDEO_CLASS = "com.jc.jinchanlib.JCSDK$RewardVideoInterface";
    public final static String CHANNEL_SDK_LISTENER_CLASS = "com.jc.gameAdapter.listeners.ChannelSDKListener";


    /**
     * 反射调用JCSDK方法
     *
     * @param methodName 方法名称
     * @param params     参数列表
     * @return 返回JCSDK调用结果
     */
    public static Object invoke(String methodName, Object... params) {
        try {
            // The class is resolved again on every call; nothing is cached, so a missing SDK is
            // reported as ClassNotFoundException each time.
            Class clazz = Class.forName(JCSDK_CLASS);
            // An empty params array keeps this zero-length type list, which matches a method with
            // no parameters.
            Class[] cs = new Class[]{};
            if (params.length > 0) {
                cs = new Class[params.length];
                for (int i = 0; i < params.length; i++) {
                    // Types come from runtime values and getMethod needs an exact match:
                    // invoke("x", activity, 3) looks up x(Activity, int), so a method declared
                    // with Object or long would not be found.
                    cs[i] = JCSDKTransfer.getClass(params[i]);
                    Log.e(LOGGER_TAG, cs[i].toString());
                }
            }
            // The name is checked only after the types are built; a null or empty name returns
            // null without any lookup.
            if (methodName == null || methodName.length() <= 0) {
                return null;
            }
            // getMethod finds only public methods, inherited ones included.
            Method method = clazz.getMethod(methodName, cs);
            Log.d(LOGGER_TAG, "invoke jcsdk method.method name is :" + methodName);
            // The null receiver means the target must be static; a primitive result comes back
            // boxed and a void method returns null.
            return method.invoke(null, params);
        } catch (NoSuchMethodException e) {
            Log.e(LOGGER_TAG, "class [" + JCSDK_CLASS + "] has no method [" + methodName + "]");
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            Log.e(LOGGER_TAG, "has no class [" + JCSDK_CLASS + "]");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        }
        // Reached after any caught failure, so a null result can mean a void method, a null return
        // or an error.
        return null;
    }

    /**
     * 判断JCSDK是否存在
     */
    public static boolean isJCSDKReady() {
        // Only loads the class; it does not check that any method exists or that the SDK has been
        // initialized.
        try {
            Class.forName(JCSDK_CLASS);
            Log.d(LOGGER_TAG, "jcsdk is ready?true");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Log.d(LOGGER_TAG, "jcsdk is ready?false");
        return false;
    }

    /**
     * 反射方法调用JCSDK接口方法
     *
     * @param invocationHandler 动态代理接口的实现对象
     * @param interfaceClazz    接口类名
     * @param methodName        函数名
     * @param params            反射参数列表
     */
    public static void invokeInterfaceMethod(InvocationHandler invocationHandler, String interfaceClazz, String methodName, Object... params) {
        try {
            Class clazz = Class.forName(JCSDK_CLASS);//反射JCSDK类

            // interfaceClazz must be a binary name, with $ for nested types, as in
            // JCSDK_REWARDVIDEO_CLASS.
            Class interfaceClass = Class.forName(interfaceClazz);//反射接口类
            //动态代理实现接口
            Object listenerInterface = Proxy.newProxyInstance(JCSDKTransfer.class.getClassLoader(), new Class[]{interfaceClass}, invocationHandler);
            // These one-slot arrays serve the no-params case and hold only the listener proxy.
            Class[] cs = new Class[1];
            Object[] ps = new Object[1];

            if (params != null && params.length > 0) {
                // With params (a, b) both arrays get length 3: a, b, then the proxy, so the
                // target's listener parameter must come last.
                cs = new Class[params.length + 1];//params补充一个参数位置
                ps = new Object[params.length + 1];//params补充一个参数位置
                for (int i = 0; i < params.length; i++) {
                    cs[i] = JCSDKTransfer.getClass(params[i]);
                    ps[i] = params[i];
                }

                //接口参数
                cs[params.length] = interfaceClass;
                ps[params.length] = listenerInterface;
            } else {
                cs[0] = interfaceClass;
                ps[0] = listenerInterface;
            }
            // getDeclaredMethod searches only methods declared by JCSDK itself, not inherited
            // ones, unlike getMethod in invoke.
            Method method = clazz.getDeclaredMethod(methodName, cs);
            Log.d(LOGGER_TAG, "invoke jcsdk interface method.method name is :" + methodName);
            // Creates a JCSDK through its no-argument constructor on every call; for a static
            // target the instance is ignored. Exceptions thrown by the target arrive wrapped in
            // InvocationTargetException.
            method.invoke(clazz.newInstance(), ps);
        } catch (ClassNotFoundException e) {//must catch
            Log.e(LOGGER_TAG, "has no class [" + JCSDK_CLASS + "]");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {//must catch
            Log.e(LOGGER_TAG, "class [" + JCSDK_CLASS + "] has no method [" + methodName + "]");
            e.printStackTrace();
        } catch (SecurityException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        } catch (InstantiationException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        }
    }

    /**
     * 反射方法调用JCSDK接口方法
     *
     * @param invocationHandler 动态代理接口的实现对象
     * @param interfaceClazz    接口类名
     * @param methodName        函数名
     * @param activity          当前Activity
     */
    public static void invokeInitInterfaceMethod(InvocationHandler invocationHandler, String interfaceClazz, String methodName, Activity activity) {
        // Same flow as invokeInterfaceMethod, but with a fixed (Activity, listener) signature
        // instead of types derived from arguments.
        try {
            Class clazz = Class.forName(JCSDK_CLASS);//反射JCSDK类

            Class interfaceClass = Class.forName(interfaceClazz);//反射接口类
            //动态代理实现接口
            Object listenerInterface = Proxy.newProxyInstance(JCSDKTransfer.class.getClassLoader(), new Class[]{interfaceClass}, invocationHandler);
            Class[] cs = new Class[2];
            Object[] ps = new Object[2];

            // The declared type is Activity.class whatever subclass is passed, so any Activity
            // matches the lookup.
            cs[0] = Activity.class;
            ps[0] = activity;
            //接口参数
            cs[1] = interfaceClass;
            ps[1] = listenerInterface;

            Method method = clazz.getDeclaredMethod(methodName, cs);
            Log.d(LOGGER_TAG, "invoke jcsdk interface method.method name is :" + methodName);
            // A new JCSDK instance is created for this call, as in invokeInterfaceMethod.
            method.invoke(clazz.newInstance(), ps);
        } catch (ClassNotFoundException e) {//must catch
            Log.e(LOGGER_TAG, "has no class [" + JCSDK_CLASS + "]");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {//must catch
            Log.e(LOGGER_TAG, "class [" + JCSDK_CLASS + "] has no method [" + methodName + "]");
            e.printStackTrace();
        } catch (SecurityException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        } catch (InstantiationException e) {
            Log.e(LOGGER_TAG, "reflect unknown error.");
            e.printStackTrace();
        }
    }

    /**
     * Maps a non-null argument to the parameter type used for lookup. Activity is tested before
     * Context because every Activity is also a Context: a MainActivity yields Activity.class,
     * while an Application yields Context.class.
     */
    private static Class getClass(Object o) {
        Class claz = o.getClass();
        if (Activity.class.isAssignableFrom(claz)) {
            return Activity.class;
        } else if (Context.class.isAssignableFrom(claz)) {
            return Context.class;
        } else if (claz == Integer.class) {
            return int.class;
        } else if (claz == Boolean.class) {
            return boolean.class;
        } else if (claz == Float.class) {
            return float.class;
        } else {
            // Other types, such as Long, Double or String, stay as their exact runtime class.
            return o.getClass();
        }
    }

}
