package com.fenmetix.libsupersdk.bus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SuperSDK 事件总线：register 找出对象里带 {@link Subscribe} 的 public 单参数方法，
 * post 把事件交给参数类型能接收该事件的方法，总在主线程上调用（已在主线程时同步调用，
 * 否则经主线程 Handler 按投递顺序调用）。处理方法里再 post 的事件排队，等当前方法返回后再分发，
 * 保持投递顺序。
 */
public class Bus {
    private final List<SubscriberMethod> subscribers = new CopyOnWriteArrayList<SubscriberMethod>();
    private Handler mainHandler;

    // Touched on the main thread only.
    private final ArrayDeque<Object> queue = new ArrayDeque<Object>();
    private boolean dispatching = false;

    /**
     * Registering the same object twice is harmless: its handlers are kept once.
     */
    public void register(Object object) {
        if (object == null) {
            return;
        }
        synchronized (subscribers) {
            for (SubscriberMethod sub : subscribers) {
                if (sub.target == object) {
                    return;
                }
            }
            for (Method method : object.getClass().getMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                    subscribers.add(new SubscriberMethod(object, method));
                }
            }
        }
    }

    /**
     * Unregistering an unknown object does nothing.
     */
    public void unregister(Object object) {
        synchronized (subscribers) {
            List<SubscriberMethod> remove = new ArrayList<SubscriberMethod>();
            for (SubscriberMethod sub : subscribers) {
                if (sub.target == object) {
                    remove.add(sub);
                }
            }
            subscribers.removeAll(remove);
        }
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    private synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private void dispatch(Object event) {
        queue.add(event);
        if (dispatching) {
            return;
        }
        dispatching = true;
        try {
            Object next;
            while ((next = queue.poll()) != null) {
                // The list is copy-on-write, so handlers may register while this loop runs.
                for (SubscriberMethod sub : subscribers) {
                    if (sub.eventType.isAssignableFrom(next.getClass())) {
                        sub.invoke(next);
                    }
                }
            }
        } finally {
            dispatching = false;
            queue.clear();
        }
    }

    private static class SubscriberMethod {
        final Object target;
        final Method method;
        final Class<?> eventType;

        SubscriberMethod(Object target, Method method) {
            this.target = target;
            this.method = method;
            this.eventType = method.getParameterTypes()[0];
            this.method.setAccessible(true);
        }

        void invoke(Object event) {
            try {
                method.invoke(target, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Could not call " + method, e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException("Could not dispatch event to " + method, cause);
            }
        }
    }
}
