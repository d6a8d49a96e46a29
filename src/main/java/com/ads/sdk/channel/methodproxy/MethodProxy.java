/*
 * InvocationHandler that forwards calls on a dynamic proxy to same-named public methods of a
 * target object, found by reflection. Methods declared by Object run on the handler itself. For
 * onError and onNoAD, the single argument is unpacked through getErrorCode and getErrorMsg into an
 * (int, String) call. Other calls pass their first argument, or none when args is null. Reflection
 * failures are printed and swallowed, and run returns the string "proxy success" in every case.
 */
package com.ads.sdk.channel.methodproxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodProxy<T> implements InvocationHandler {

    public T target;

    public MethodProxy(T target){
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        // Because these run on the handler, toString, hashCode and equals on the proxy answer for
        // this handler rather than the target.
        if (Object.class.equals(method.getDeclaringClass())) {  //Object methods are handled by this handler itself
            try {
                return method.invoke(this, args);
            } catch (Throwable t) {
                t.printStackTrace();
                return null;
            }
        }
        return run(method,args);
    }

    public Object run(Method method,Object[] args) {
        if(this.target != null) {
            try {
                if(args != null) {
                    String name = method.getName();
                    // 65535 is the largest char value and serves as "no match", so any name other
                    // than the two error callbacks goes to the default branch.
                    char c = 65535;
                    // Switching on the hash code and then confirming with equals maps the name to
                    // a case index; a different name with the same hash fails the equals check and
                    // stays on the default branch.
                    switch(name.hashCode()) {
                        case -1349867671:
                            if(name.equals("onError")) {
                                c = 0;
                            }
                            break;
                        case -1013111773:
                            if(name.equals("onNoAD")) {
                                c = 1;
                            }
                            break;
                    }

                    Class[] parameterTypes;
                    int i;
                    switch(c) {
                        case 0:
                        case 1:
                            // error callbacks are forwarded as (int code, String msg)
                            parameterTypes = new Class[]{Integer.TYPE, String.class};
                            Method realMethod = this.target.getClass().getMethod(method.getName(), parameterTypes);
                            // The error object's class is taken from the proxied method's first
                            // parameter type and must offer public no-arg getErrorCode and
                            // getErrorMsg; the target's onError or onNoAD must take (int, String).
                            Method errorCodeMethod = method.getParameterTypes()[0].getMethod("getErrorCode", new Class[0]);
                            Method errorMsgMethod = method.getParameterTypes()[0].getMethod("getErrorMsg", new Class[0]);
                            Object errorCode = errorCodeMethod.invoke(args[0]);
                            Object errorMsg = errorMsgMethod.invoke(args[0]);
                            realMethod.invoke(this.target, errorCode, errorMsg);
                            return "proxy success";
                        default:
                            // The target method is looked up with the proxied method's full
                            // parameter list, but only args[0] is passed, so this path fits
                            // one-argument callbacks.
                            parameterTypes = new Class[method.getParameterTypes().length];

                            for(i = 0; i < args.length; ++i) {
                                parameterTypes[i] = method.getParameterTypes()[i];
                            }

                            realMethod = this.target.getClass().getMethod(method.getName(), parameterTypes);
                            realMethod.invoke(this.target, args[0]);
                            return "proxy success";
                    }
                }

                // Reached only when args is null, meaning a no-argument callback, which maps to
                // the target's public no-arg method of the same name.
                Method realMethod = this.target.getClass().getMethod(method.getName());
                realMethod.invoke(this.target);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        return "proxy success";
    }
}
