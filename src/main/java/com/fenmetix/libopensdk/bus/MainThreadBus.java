/*
 * Keeps two views of the registrations. byTarget, guarded by its own monitor, maps each object to
 * its handlers for register and unregister. The copy-on-write subscribers list is what dispatch
 * walks without locking. Events go from post through enqueueAndDispatch, which drains a queue used
 * only on the main thread, to dispatch and invoke. The Handler for posts from other threads is
 * created on first need.
 */
package com.fenmetix.libopensdk.bus;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event bus of the OpenSDK. register(object) finds the object's public one-argument methods
 * annotated with {@link Subscribe}; post(event) calls those whose parameter type is the event's
 * class, always on the main thread.
 * <p>
 * A post made on the main thread is delivered at once; a post made while a handler runs (a
 * re-entrant post) is queued and delivered when that handler returns, so events keep the order in
 * which they were posted. A post from another thread goes through the main Looper, in order.
 * Posting an event nobody handles, registering an object twice, or unregistering an unknown object
 * does nothing. A subclass may take another annotation type, so that a second bus serves its own handlers.
 */
public class MainThreadBus {

    /**
     * One handler method of one registered object.
     */
    private static final class Subscriber {
        final Object target;
        final Method method;
        final Class<?> eventType;
        /**
         * Cleared by unregister so that a dispatch already walking an older snapshot skips this
         * handler. Volatile because unregister may run on another thread.
         */
        volatile boolean valid = true;

        Subscriber(Object target, Method method, Class<?> eventType) {
            this.target = target;
            this.method = method;
            this.eventType = eventType;
        }
    }

    /**
     * Iteration sees the snapshot taken when the loop starts. Handlers registered during a
     * dispatch do not get the current event, and changes never raise
     * ConcurrentModificationException.
     */
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<Subscriber>();
    /**
     * Keys are compared by reference, so two equal but distinct objects register separately. This
     * map is also the lock for register and unregister.
     */
    private final Map<Object, List<Subscriber>> byTarget = new IdentityHashMap<Object, List<Subscriber>>();

    // Touched on the main thread only.
    private final ArrayDeque<Object> queue = new ArrayDeque<Object>();
    /**
     * True while enqueueAndDispatch drains the queue, so nested posts only add to it.
     */
    private boolean dispatching = false;

    /**
     * Created on the first post from a thread other than the main one; guarded by getMainHandler's
     * lock.
     */
    private Handler mainHandler;

    /**
     * The annotation findSubscribers looks for: Subscribe, unless a subclass passes another.
     */
    private final Class<? extends Annotation> subscribeType;

    public MainThreadBus() {
        this(Subscribe.class);
    }

    /**
     * Protected, so only a subclass picks the annotation. Methods marked with it are ignored by a
     * bus that uses Subscribe.
     */
    protected MainThreadBus(Class<? extends Annotation> subscribeType) {
        this.subscribeType = subscribeType;
    }

    public void register(Object object) {
        synchronized (byTarget) {
            // Checked under the lock, so two racing registrations of one object cannot both add
            // handlers.
            if (byTarget.containsKey(object)) {
                return;
            }
            // An object with no handler methods is still recorded, with an empty list, and later
            // unregisters normally.
            List<Subscriber> found = findSubscribers(object);
            byTarget.put(object, found);
            // Added at the end, so for the same event, objects registered earlier are called
            // first.
            subscribers.addAll(found);
        }
    }

    public void unregister(Object object) {
        synchronized (byTarget) {
            List<Subscriber> found = byTarget.remove(object);
            if (found == null) {
                return;
            }
            for (Subscriber subscriber : found) {
                // Marked invalid before removal, so a main-thread dispatch that already holds a
                // snapshot containing them stops calling them.
                subscriber.valid = false;
            }
            subscribers.removeAll(found);
        }
    }

    public void post(final Object event) {
        Looper mainLooper = Looper.getMainLooper();
        // myLooper() is null on a plain worker thread, which also takes the else branch.
        if (Looper.myLooper() == mainLooper) {
            enqueueAndDispatch(event);
        } else {
            // Each event becomes one message, so posts from one thread arrive in the order they
            // were made, and the caller never blocks.
            getMainHandler(mainLooper).post(new Runnable() {
                @Override
                public void run() {
                    enqueueAndDispatch(event);
                }
            });
        }
    }

    private synchronized Handler getMainHandler(Looper mainLooper) {
        if (mainHandler == null) {
            mainHandler = new Handler(mainLooper);
        }
        return mainHandler;
    }

    private void enqueueAndDispatch(Object event) {
        // ArrayDeque rejects null, so post(null) throws NullPointerException, on the main thread
        // at once or inside the posted runnable. Example: a handler of E1 posts E2; E2 is queued,
        // and the loop polls it once E1's other handlers finish.
        queue.add(event);
        if (dispatching) {
            // A handler is running further up this stack; it delivers the event when it returns.
            return;
        }
        dispatching = true;
        try {
            Object next;
            // poll returns null only when the queue is empty, since null events never get in.
            while ((next = queue.poll()) != null) {
                dispatch(next);
            }
        } finally {
            // Reset in finally. If a handler throws, the exception leaves post, and the events
            // still queued wait until the next post drains them.
            dispatching = false;
        }
    }

    private void dispatch(Object event) {
        // Matching is by exact class, so handlers for a supertype miss subclass events; a
        // LoginActivityResultEvent does not reach ActivityResultEvent handlers.
        Class<?> eventType = event.getClass();
        for (Subscriber subscriber : subscribers) {
            // An object unregistered by an earlier handler of this event gets nothing more.
            if (subscriber.eventType == eventType && subscriber.valid) {
                invoke(subscriber, event);
            }
        }
    }

    private static void invoke(Subscriber subscriber, Object event) {
        try {
            subscriber.method.invoke(subscriber.target, event);
        } catch (InvocationTargetException e) {
            // Unwraps the handler's own exception: a RuntimeException or Error is rethrown as is,
            // and a checked one is wrapped with the event class and method named.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException("Could not dispatch " + event.getClass().getName()
                    + " to " + subscriber.method, cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Could not dispatch " + event.getClass().getName()
                    + " to " + subscriber.method, e);
        }
    }

    /**
     * Handler methods of the object's class and its superclasses; an overriding method is taken
     * once. Anonymous and non-public classes work because the methods are made accessible.
     */
    private List<Subscriber> findSubscribers(Object object) {
        List<Subscriber> found = new ArrayList<Subscriber>();
        Set<String> seen = new HashSet<String>();
        // Walks up from the concrete class and stops at Object or at the first platform class, so
        // framework superclasses such as Activity are never scanned.
        for (Class<?> clazz = object.getClass(); clazz != null && clazz != Object.class;
             clazz = clazz.getSuperclass()) {
            String name = clazz.getName();
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")) {
                break;
            }
            for (Method method : clazz.getDeclaredMethods()) {
                // Bridge and synthetic methods are skipped, so a generic override is not also
                // taken under its erased parameter type.
                if (!method.isAnnotationPresent(subscribeType)
                        || method.isBridge() || method.isSynthetic()) {
                    continue;
                }
                int modifiers = method.getModifiers();
                Class<?>[] params = method.getParameterTypes();
                // Annotated methods that are not public, are static, or take zero or several
                // parameters are skipped without any error.
                if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || params.length != 1) {
                    continue;
                }
                // For example onPay(com.fenmetix.libopensdk.event.PayEvent). The subclass is
                // scanned first, so its override wins and the superclass version is skipped. If
                // the override lacks the annotation, the superclass method is kept, but invoke
                // still calls the override.
                String key = method.getName() + "(" + params[0].getName() + ")";
                if (!seen.add(key)) {
                    continue;
                }
                method.setAccessible(true);
                found.add(new Subscriber(object, method, params[0]));
            }
        }
        return found;
    }
}
