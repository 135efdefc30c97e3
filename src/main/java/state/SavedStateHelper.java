package state;

import android.os.Bundle;

import java.lang.reflect.Method;

/**
 * Saves and restores a target's @State fields through the nearest generated "$$Icepick" class of
 * the target's class or a superclass. A target with none is left as it is.
 */
public final class SavedStateHelper {

    private SavedStateHelper() {
    }

    public static void save(Object target, Bundle state) {
        invoke("save", target, state);
    }

    public static void restore(Object target, Bundle state) {
        invoke("restore", target, state);
    }

    public static void saveState(Object target, Bundle state) {
        save(target, state);
    }

    public static void restoreState(Object target, Bundle state) {
        restore(target, state);
    }

    private static void invoke(String name, Object target, Bundle state) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().startsWith("android.") || c.getName().startsWith("java.")) {
                return;
            }
            final Object injector;
            try {
                injector = Class.forName(c.getName() + "$$Icepick", true, c.getClassLoader())
                        .getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                continue;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create " + c.getName() + "$$Icepick", e);
            }
            try {
                final Method method = injector.getClass().getMethod(name, Object.class, Bundle.class);
                method.setAccessible(true);
                method.invoke(injector, target, state);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to " + name + " state of " + c.getName(), e);
            }
            return;
        }
    }
}
