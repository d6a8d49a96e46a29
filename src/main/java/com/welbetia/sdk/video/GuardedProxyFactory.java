/*
 * Builds a RemoteService proxy that forwards calls to a target and guards annotated calls with a
 * string state machine. Unannotated calls go straight through. Annotated calls run under the lock
 * only if the current state passes the contract's deny and allow lists; otherwise they return
 * null. After running, they set state to the contract's to value.
 */
package com.welbetia.sdk.video;

import android.text.TextUtils;

import com.welbetia.sdk.remote.RemoteService;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public final class GuardedProxyFactory {

    // 可见性1：volatile 状态（独立可见性）
    public volatile String state = "idle";

    // 可见性2：锁对象（语义可见性）
    public final Object lock = new Object();

    // 反射注解缓存
    public final ConcurrentHashMap<Method, StateContract> contractCache = new ConcurrentHashMap<>();

    /**
     * RUNTIME retention is required so that getAnnotation can see the contract through reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface  StateContract {
        String to() default "";
        String[] allowOn() default {"any"};
        String[] denyOn() default {""};
    }
    public final Object createProxy(ProxyTarget target) {
        Class<RemoteService> interfaces = RemoteService.class;
        // Unwraps InvocationTargetException so proxy callers get the target's own exception
        // instead of the reflective wrapper.
        InvocationHandler handler = (p, method, args) -> {
            try {
                return invokeGuarded(target, method, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        };

        if (!interfaces.isInterface()) {
            throw new IllegalArgumentException("Class must be an interface: " + interfaces.getName());
        }

        return Proxy.newProxyInstance(
                interfaces.getClassLoader(),
                new Class[]{interfaces},
                handler
        );
    }

    private Object invokeGuarded(Object target, Method method, Object[] args) throws IllegalAccessException,
            InvocationTargetException {
        // 反射查注解（有缓存）
        StateContract contract = contractCache.get(method);
        if (contract == null) {
            try {
                // The lookup uses the target's runtime class by name and parameter types, so the
                // annotation must sit on the implementing method, not on the interface.
                Method m = target.getClass().getMethod(method.getName(), method.getParameterTypes());
                contract = m.getAnnotation(StateContract.class);
                if (contract != null) contractCache.put(method, contract);
            } catch (NoSuchMethodException e) {
                return method.invoke(target, args);
            }
        }

        if (null == contract) {
            return method.invoke(target, args);
        }


        // 锁+volatile：原子性+可见性
        String newState = contract.to();
        String[] deny = contract.denyOn();
        String[] allow = contract.allowOn();
        // The check and the transition share one lock, so two calls can't both pass a guard before
        // either changes state. For example, with allowOn {"idle"} and to "playing", the first
        // call from "idle" runs and sets "playing". A second call then returns null without
        // invoking.
        synchronized (lock) {
            // 检查状态
            if (Arrays.asList(deny).contains(state)) return null;
            if (allow.length == 0) return null;
            if (!"any".equalsIgnoreCase(allow[0]) && !Arrays.asList(allow).contains(state)) return null;

            try {
                return method.invoke(target, args);
            } finally {
                // 转换状态——volatile写：语义+刷新可见性
                if (!TextUtils.isEmpty(newState)) {
                    state = newState;
                }
            }
        }
    }

}
